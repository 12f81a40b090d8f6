/*
 * Checks that PapiUserNameupdate.Input.getUrlWithParam form-encodes the name, so that &, = and a
 * space become %26, %3D and + instead of splitting the query.
 */
package com.baidu.model;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ModelUrlTest {

    @Test
    public void freeTextParameterIsEncodedIntoThePath() {
        assertEquals("papi/user/nameupdate?name=a%26b%3Dc+d",
                PapiUserNameupdate.Input.getUrlWithParam("a&b=c d"));
    }
}
