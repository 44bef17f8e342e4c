package suport;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import javafx.embed.swing.SwingFXUtils;
import javafx.scene.image.Image;
import javafx.scene.image.ImageView;

import javax.imageio.ImageIO;

/**
 * Turns the picture shown in an image view into PNG bytes for the database.
 */
public class ImageConvertor {

    /** The picture as PNG bytes, or null when the view shows none. */
    public static byte[] convertImageToByteArray(ImageView view) throws IOException {
        Image image = view.getImage();
        if (image == null) {
            return null;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(SwingFXUtils.fromFXImage(image, null), "png", out);
        return out.toByteArray();
    }
}
