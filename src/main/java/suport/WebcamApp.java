/*
 * A window with Capture and Retake freezes the picture on Capture and resumes it on Retake. Each
 * feed thread keeps the value of the volatile feedGeneration it started with and runs only while
 * that value is current. Starting a feed, capturing and stopping all increment it, so older loops
 * exit and frames they already posted are dropped. At startup camera 0 is opened into
 * videoCapture, which Capture always reads, while the first preview comes from camera index 1.
 * Retake restarts the preview with cameraIndex, which is 0, reusing that open handle.
 */
package suport;

import java.awt.image.BufferedImage;
import java.awt.image.DataBufferByte;

import javafx.application.Application;
import javafx.application.Platform;
import javafx.embed.swing.SwingFXUtils;
import javafx.scene.Scene;
import javafx.scene.control.Button;
import javafx.scene.image.Image;
import javafx.scene.image.ImageView;
import javafx.scene.layout.VBox;
import javafx.stage.Stage;

import nu.pattern.OpenCV;

import org.opencv.core.Mat;
import org.opencv.videoio.VideoCapture;

public class WebcamApp extends Application {

    private ImageView imageView;
    private VideoCapture videoCapture;

    private volatile int feedGeneration;

    private int cameraIndex = 0;

    private int maxCameraIndex;

    private Button retakeButton;

    @Override
    public void start(Stage primaryStage) {
        OpenCV.loadShared();

        imageView = new ImageView();
        Button captureButton = new Button("Capture");
        captureButton.setOnAction(e -> captureImage());

        retakeButton = new Button("Retake");
        retakeButton.setOnAction(e -> {
            imageView.setImage(null); // Clear the image
            startWebcamFeed(cameraIndex); // Restart webcam feed
            retakeButton.setVisible(false); // Hide retake button
        });
        retakeButton.setVisible(false); // Initially hidden

        VBox root = new VBox(imageView, captureButton, retakeButton);
        Scene scene = new Scene(root, 640, 480);

        primaryStage.setScene(scene);
        primaryStage.setTitle("Webcam App");
        primaryStage.show();

        // Find the maximum camera index
        maxCameraIndex = findMaxCameraIndex();

        // Open the main camera and start the feed from camera 1
        videoCapture = new VideoCapture();
        videoCapture.open(0);
        startWebcamFeed(1);
    }

    // Method to find the maximum camera index
    private int findMaxCameraIndex() {
        // Opens indexes from 0 upward, releasing each handle, until one fails. With cameras at 0
        // and 1, index 2 fails and 1 is returned; with no camera it returns -1.
        int maxIndex = 0;
        while (true) {
            VideoCapture tempCapture = new VideoCapture();
            if (!tempCapture.open(maxIndex)) {
                tempCapture.release();
                return maxIndex - 1;
            }
            tempCapture.release();
            maxIndex++;
        }
    }

    private void startWebcamFeed(int cameraIndex) {
        final int generation = ++feedGeneration;
        Thread feedThread = new Thread(() -> {
            // Camera 0 stays open in videoCapture for Capture, so Retake reads that handle.
            VideoCapture externalCapture = cameraIndex == 0 ? videoCapture : new VideoCapture();
            // The shared handle is already open, so open is only called for a new handle.
            if (!externalCapture.isOpened() && !externalCapture.open(cameraIndex)) {
                System.err.println("Failed to open external camera with index " + cameraIndex);
                return;
            }

            Mat frame = new Mat();
            while (generation == feedGeneration) {
                synchronized (externalCapture) {
                    externalCapture.read(frame);
                }
                Image imageToShow = mat2Image(frame);
                Platform.runLater(() -> {
                    // Example: a feed started as generation 1 may have queued frames when Capture
                    // raises the counter to 2. This check drops them so they don't replace the
                    // captured image.
                    if (generation == feedGeneration) {
                        imageView.setImage(imageToShow);
                    }
                });
            }
            // Only a handle this thread created is released, because videoCapture must stay open
            // for Capture and later feeds.
            if (externalCapture != videoCapture) {
                externalCapture.release();
            }
        });
        feedThread.setDaemon(true);
        feedThread.start();
    }

    private void captureImage() {
        feedGeneration++; // Stop capturing
        Mat frame = new Mat();
        synchronized (videoCapture) {
            videoCapture.read(frame);
        }
        Image image = mat2Image(frame);
        imageView.setImage(image); // Display captured image
        retakeButton.setVisible(true); // Show retake button
    }

    private Image mat2Image(Mat frame) {
        if (frame.width() > 0 && frame.height() > 0) {
            BufferedImage bufferedImage = new BufferedImage(frame.width(), frame.height(), BufferedImage.TYPE_3BYTE_BGR);
            frame.get(0, 0, ((DataBufferByte) bufferedImage.getRaster().getDataBuffer()).getData());
            return SwingFXUtils.toFXImage(bufferedImage, null);
        } else {
            System.err.println("Invalid frame dimensions");
            return null;
        }
    }

    @Override
    public void stop() {
        // Raising the counter first ends any running feed loop before the main camera is released.
        feedGeneration++;
        videoCapture.release();
    }

    public static void main(String[] args) {
        launch(args);
    }
}
