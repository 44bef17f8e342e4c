/*
 * A standalone window shows camera 0 and saves a snapshot when Capture is pressed. start loads the
 * OpenCV natives, shows the stage and opens the camera, then starts startWebcamFeed1. That daemon
 * loop reads frames under a lock on videoCapture and hands them to the FX thread. captureImage
 * reads its own frame under the same lock and writes captured_image.png in the working directory.
 * On exit, stop releases the camera under that lock, and the feed loop returns at its next
 * isOpened check.
 */
package suport;

import java.awt.image.BufferedImage;
import java.awt.image.DataBufferByte;
import java.io.File;
import java.io.IOException;

import javafx.application.Application;
import javafx.application.Platform;
import javafx.embed.swing.SwingFXUtils;
import javafx.scene.Scene;
import javafx.scene.control.Button;
import javafx.scene.image.Image;
import javafx.scene.image.ImageView;
import javafx.scene.layout.VBox;
import javafx.stage.Stage;

import javax.imageio.ImageIO;

import nu.pattern.OpenCV;

import org.opencv.core.Mat;
import org.opencv.videoio.VideoCapture;

public class WebamApp extends Application {

    private ImageView imageView;
    private VideoCapture videoCapture;

    @Override
    public void start(Stage primaryStage) {
        OpenCV.loadShared();

        imageView = new ImageView();
        Button captureButton = new Button("Capture");
        captureButton.setOnAction(e -> captureImage());

        VBox root = new VBox(imageView, captureButton);
        Scene scene = new Scene(root, 640, 480);

        primaryStage.setScene(scene);
        primaryStage.setTitle("Webcam App");
        primaryStage.show();

        // The camera must be open before startWebcamFeed1 runs, or its first isOpened check ends
        // the loop at once.
        videoCapture = new VideoCapture();
        videoCapture.open(0);

        startWebcamFeed1();
    }

    private void startWebcamFeed(int cameraIndex) {
        new Thread(() -> {
            VideoCapture externalCapture = new VideoCapture();
            if (!externalCapture.open(cameraIndex)) {
                System.err.println("Failed to open external camera with index " + cameraIndex);
                return;
            }

            Mat frame = new Mat();
            while (true) {
                externalCapture.read(frame);
                Image imageToShow = mat2Image(frame);
                imageView.setImage(imageToShow);
            }
        }).start();
    }

    private void startWebcamFeed1() {
        Thread feedThread = new Thread(() -> {
            Mat frame = new Mat();
            while (true) {
                synchronized (videoCapture) {
                    if (!videoCapture.isOpened()) {
                        return;
                    }
                    videoCapture.read(frame);
                }
                Image imageToShow = mat2Image(frame);
                // The image is built on the feed thread, but setImage is posted to the FX thread,
                // because scene nodes may only be changed there.
                Platform.runLater(() -> imageView.setImage(imageToShow));
            }
        });
        feedThread.setDaemon(true);
        feedThread.start();
    }

    private void captureImage() {
        Mat frame = new Mat();
        synchronized (videoCapture) {
            videoCapture.read(frame);
        }
        Image image = mat2Image(frame);
        // An empty frame gives a null image, and then nothing is written.
        if (image == null) {
            return;
        }

        File file = new File("captured_image.png");
        try {
            ImageIO.write(SwingFXUtils.fromFXImage(image, null), "PNG", file);
            System.out.println("Image saved to: " + file.getAbsolutePath());
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns null for an empty frame. Otherwise it copies the raw bytes into a 3-byte BGR image,
     * the layout of an 8-bit three-channel camera frame.
     */
    private Image mat2Image(Mat frame) {
        if (frame.width() > 0 && frame.height() > 0) {
            BufferedImage bufferedImage = new BufferedImage(frame.width(), frame.height(), BufferedImage.TYPE_3BYTE_BGR);
            frame.get(0, 0, ((DataBufferByte) bufferedImage.getRaster().getDataBuffer()).getData());
            return SwingFXUtils.toFXImage(bufferedImage, null);
        }
        return null;
    }

    @Override
    public void stop() {
        synchronized (videoCapture) {
            videoCapture.release();
        }
    }

    public static void main(String[] args) {
        launch(args);
    }
}
