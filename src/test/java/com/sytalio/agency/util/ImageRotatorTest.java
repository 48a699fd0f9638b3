/*
 * Checks that ImageRotator turns a JPEG by its EXIF orientation: a 40×20 picture with no tag comes
 * back 40 wide, and once ORIENTATION_ROTATE_90 is written into the same file it comes back 20×40.
 */
package com.sytalio.agency.util;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;

import androidx.exifinterface.media.ExifInterface;

import com.sytalio.agency.AppTest;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

/** A photo taken sideways comes back upright. */
public class ImageRotatorTest extends AppTest {

    @Test
    public void turnsAPhotoUprightFromItsOrientationTag() throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "sideways.jpg");
        // ImageIO from java.awt writes the file on the test JVM; the picture is all black and only
        // its size matters.
        ImageIO.write(new BufferedImage(40, 20, BufferedImage.TYPE_INT_RGB), "jpg", file);
        Bitmap plain = new ImageRotator().rotateImage(file.getAbsolutePath());
        assertEquals(40, plain.getWidth());

        ExifInterface exif = new ExifInterface(file.getAbsolutePath());
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(ExifInterface.ORIENTATION_ROTATE_90));
        exif.saveAttributes();
        Bitmap upright = new ImageRotator().rotateImage(file.getAbsolutePath());
        assertEquals(20, upright.getWidth());
        assertEquals(40, upright.getHeight());
    }
}
