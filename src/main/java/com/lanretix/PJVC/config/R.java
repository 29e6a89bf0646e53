package com.lanretix.PJVC.config;

public final class R {
    private R() {
        // Privater Konstruktor, um die Instanziierung zu verhindern
    }

    public static final class xml {
        public static final int filepaths = 0x7f0d0002;

        private xml() {
        }
    }
}
