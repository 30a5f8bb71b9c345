/*
 * Shows a full-screen preview of the image file whose path arrives in the "image_preview" intent
 * extra, and closes when the preview is tapped.
 */
package quabenor.app.driftbottle;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import quabenor.app.R;

public class ImageActivity extends Activity{

	ImageView image_preview;
	private static final int SCALE = 3;
	RelativeLayout layout_preview;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_preview);	
		
		image_preview = (ImageView)findViewById(R.id.image_preview);	
		layout_preview = (RelativeLayout)findViewById(R.id.layout_preview);	
        String value = getIntent().getStringExtra("image_preview");
        Bitmap bitmap=BitmapFactory.decodeFile(value);
		Bitmap newBitmap = ImageTools.zoomBitmap(bitmap);
		// The original is recycled as soon as zoomBitmap returns, so only the returned bitmap
		// stays in use; zoomBitmap has to hand back a separate bitmap object for the preview to
		// draw.
		bitmap.recycle();
		image_preview.setImageBitmap(newBitmap);
		
		// A tap anywhere on the preview layout finishes the activity and returns to the screen
		// that started it.
		layout_preview.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
