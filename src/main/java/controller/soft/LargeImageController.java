/*
 * Shows the image passed to setImage in an injected view, scaled to 600 pixels wide with its
 * aspect ratio kept.
 */
package controller.soft;

import javafx.fxml.FXML;
import javafx.scene.image.Image;
import javafx.scene.image.ImageView;

public class LargeImageController
{
	@FXML
	private ImageView img_large_view;

	public void setImage(Image image)
	{
		img_large_view.setImage(image);
		img_large_view.setFitWidth(600);
		img_large_view.setPreserveRatio(true);
	}
}
