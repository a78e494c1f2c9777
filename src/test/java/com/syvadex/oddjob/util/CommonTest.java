/*
 * uuidToStr gives 32 lowercase hex digits, keeps the extension of the given name (photo.jpg ends
 * in .jpg), and adds no dot when the name has no extension.
 */
package com.syvadex.oddjob.util;

import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CommonTest {

	@Test
	public void uuidToStrKeepsTheExtensionAndANameWithoutOneGetsNone() {
		assertTrue(Common.uuidToStr("photo.jpg").matches("[0-9a-f]{32}\\.jpg"));
		assertTrue(Common.uuidToStr("photo").matches("[0-9a-f]{32}"));
	}
}
