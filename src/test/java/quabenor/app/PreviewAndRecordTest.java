/*
 * Exercises two full-screen previews and the voice recorder. The avatar preview is started through
 * its static helper with a thumbnail URI and must hand the image loader a URI with the same base.
 * The image preview must show a file's picture at twice its size. Both previews close on a tap of
 * their root layout. The recorder test checks the recorder's settings, that start is ignored while
 * recording, and that stop releases the recorder only once the output file exists.
 */
package quabenor.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaRecorder;
import android.os.Environment;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;

import quabenor.app.driftbottle.ImageActivity;
import quabenor.app.driftbottle.Record;
import quabenor.app.profile.AvatarPreviewActivity;

@RunWith(RobolectricTestRunner.class)
public class PreviewAndRecordTest {

    @Test
    public void avatarPreviewLoadsTheFullAvatarAndClosesOnTap() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // The URI is never fetched here; the test only checks which URI the image loader was
        // given.
        AvatarPreviewActivity.startInstance(host, "http://127.0.0.1:9/avatar/2.png_100x100", 2);
        // The intent startInstance fired is taken from the host's shadow and used to build the
        // preview, so its extras reach the new activity.
        AvatarPreviewActivity activity = Robolectric.buildActivity(AvatarPreviewActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        ImageView avatar = activity.findViewById(R.id.image_view_avatar);
        // Only the part up to the size suffix's underscore is checked, so any size after it
        // passes.
        assertTrue(ImageLoader.getInstance().getLoadingUriForView(avatar).startsWith("http://127.0.0.1:9/avatar/2.png_"));
        activity.findViewById(R.id.layout_root).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void imagePreviewShowsTheZoomedPictureAndClosesOnTap() throws Exception {
        File file = new File(TestSupport.context().getCacheDir(), "picture.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // A 30x20 PNG is written; the preview is expected to show it at 60x40, twice each
            // side.
            Bitmap.createBitmap(30, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Intent intent = new Intent(TestSupport.context(), ImageActivity.class).putExtra("image_preview", file.getPath());
        ImageActivity activity = Robolectric.buildActivity(ImageActivity.class, intent).setup().get();
        Bitmap shown = ((BitmapDrawable) ((ImageView) activity.findViewById(R.id.image_preview)).getDrawable()).getBitmap();
        assertEquals(60, shown.getWidth());
        assertEquals(40, shown.getHeight());
        activity.findViewById(R.id.layout_preview).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void recordStartsOnceAndStopsWhenTheFileExists() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Record record = new Record();
        record.start("hello.amr");
        // mediaRecord is private, so ReflectionHelpers reads it to reach the shadow of the
        // recorder Record created.
        MediaRecorder recorder = ReflectionHelpers.getField(record, "mediaRecord");
        ShadowMediaRecorder device = shadowOf(recorder);
        // Recordings go under secret/voice on external storage; the canonical directory keeps the
        // path comparable with the recorder's output path.
        File file = new File(Environment.getExternalStorageDirectory().getCanonicalFile(), "secret/voice/hello.amr");
        assertEquals(file.getAbsolutePath(), device.getOutputPath());
        assertEquals(MediaRecorder.AudioSource.MIC, device.getAudioSource());
        assertEquals(MediaRecorder.OutputFormat.AMR_NB, device.getOutputFormat());
        assertEquals(MediaRecorder.AudioEncoder.AMR_NB, device.getAudioEncoder());
        assertEquals(ShadowMediaRecorder.STATE_RECORDING, device.getState());

        // The shadow recorder never writes the file, so this first stop must leave it recording.
        record.stop();
        assertEquals(ShadowMediaRecorder.STATE_RECORDING, device.getState());
        // Creating the file by hand lets the second stop release the recorder and clear the field.
        assertTrue(file.getParentFile().mkdirs() && file.createNewFile());
        record.stop();
        assertEquals(ShadowMediaRecorder.STATE_RELEASED, device.getState());
        assertNull(ReflectionHelpers.getField(record, "mediaRecord"));
        // After a release, start builds a new recorder, while a second start during recording
        // keeps the same one.
        record.start("next.amr");
        MediaRecorder next = ReflectionHelpers.getField(record, "mediaRecord");
        assertNotSame(recorder, next);
        record.start("again.amr");
        assertSame(next, ReflectionHelpers.getField(record, "mediaRecord"));
    }
}
