/*
 * Shares one static camera handle between a live preview and a one-shot snapshot for a given
 * ImageView. startWebcamFeed opens camera 0 at 640x480 and starts a daemon thread that passes
 * frames to the view through Platform.runLater. captureImage saves one frame as the path plus .png
 * and releases the camera, which ends that thread at its next isOpened check; it then shows the
 * saved file. captureImage and stop lock the same handle as the feed, so a read never overlaps a
 * release. captureImage needs startWebcamFeed to have run first.
 */
package suport;

import com.logics.MakeAlert;

import java.awt.image.BufferedImage;
import java.awt.image.DataBufferByte;
import java.io.File;
import java.io.IOException;

import javafx.application.Platform;
import javafx.embed.swing.SwingFXUtils;
import javafx.scene.image.Image;
import javafx.scene.image.ImageView;

import javax.imageio.ImageIO;

import nu.pattern.OpenCV;

import org.opencv.core.Mat;

public class WebCamAccess {

    private static org.opencv.videoio.VideoCapture videoCapture;

    public static void startWebcamFeed(ImageView imageView) {
        // Loads the OpenCV native library before any VideoCapture is created.
        OpenCV.loadShared();

        videoCapture = new org.opencv.videoio.VideoCapture();
        videoCapture.set(org.opencv.videoio.Videoio.CAP_PROP_FRAME_WIDTH, 640);
        videoCapture.set(org.opencv.videoio.Videoio.CAP_PROP_FRAME_HEIGHT, 480);
        videoCapture.open(0, org.opencv.videoio.Videoio.CAP_ANY + org.opencv.videoio.Videoio.CAP_DSHOW);

        // The feed reads its own capture until captureImage or stop releases it. It is a daemon,
        // so it does not keep the program running.
        org.opencv.videoio.VideoCapture capture = videoCapture;
        Thread feed = new Thread(() -> {
            Mat frame = new Mat();
            while (true) {
                synchronized (capture) {
                    if (!capture.isOpened()) {
                        break;
                    }
                    capture.read(frame);
                }
                Image imageToShow = mat2Image(frame);
                Platform.runLater(() -> imageView.setImage(imageToShow));

            }
        });
        feed.setDaemon(true);
        feed.start();

    }

    public static void captureImage(ImageView imageView, String path) {
        Mat frame = new Mat();
        synchronized (videoCapture) {
            videoCapture.read(frame);
        }
        Image image = mat2Image(frame);

        File file = new File(path + ".png");
        try {
            ImageIO.write(SwingFXUtils.fromFXImage(image, null), "PNG", file);
            // The release comes after the write, and the view is then loaded from the file, so it
            // shows exactly what was saved.
            stop();
            imageView.setImage(null);
            Image image2 = new Image(file.toURI().toString());
            imageView.setImage(image2);

        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Copies the frame's bytes straight into a 3-byte BGR image, which matches OpenCV's default
     * colour order for camera frames. A frame with zero width or height, as after a failed read,
     * gives null.
     */
    private static Image mat2Image(Mat frame) {
        if (frame.width() > 0 && frame.height() > 0) {
            BufferedImage bufferedImage = new BufferedImage(frame.width(), frame.height(), BufferedImage.TYPE_3BYTE_BGR);
            frame.get(0, 0, ((DataBufferByte) bufferedImage.getRaster().getDataBuffer()).getData());
            return SwingFXUtils.toFXImage(bufferedImage, null);
        }
        return null;
    }

    public static void deleteImage(String path) {

        String filePath = path + ".png";

        File imageFile = new File(filePath);

        if (imageFile.exists()) {
            if (imageFile.delete()) {
                MakeAlert.information("Image file deleted successfully.");
            } else {
                MakeAlert.error("Failed to delete image file.");
            }
        } else {
            MakeAlert.error("Image file does not exist.");
        }
    }

    /**
     * If no feed was ever started, the handle is null, so locking it throws and only a console
     * message is printed.
     */
    public static void stop() {
        try {
            synchronized (videoCapture) {
                videoCapture.release();
            }
        } catch (NullPointerException ex) {
            System.out.println("Web Cam Stop Error...!");
        }

    }
}
