/*
 * Checks under Robolectric that the generated id R.xml.filepaths names the resource filepaths in
 * the com.lanretix.PJVC package, and that the XML behind it opens with a paths element.
 */
package com.lanretix.PJVC.config;

import static org.junit.Assert.assertEquals;

import android.content.res.Resources;
import android.content.res.XmlResourceParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.xmlpull.v1.XmlPullParser;

@RunWith(RobolectricTestRunner.class)
public class FilePathsTest {
    @Test
    public void filepathsIdNamesTheXmlResourceWithItsPaths() throws Exception {
        Resources resources = RuntimeEnvironment.getApplication().getResources();
        assertEquals("com.lanretix.PJVC:xml/filepaths", resources.getResourceName(R.xml.filepaths));
        XmlResourceParser parser = resources.getXml(R.xml.filepaths);
        // The loop skips the start-document event and any whitespace before the first element, so
        // getName then reads the root tag.
        while (parser.next() != XmlPullParser.START_TAG) {
        }
        assertEquals("paths", parser.getName());
    }
}
