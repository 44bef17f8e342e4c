/*
 * Shows a window with a button that fetches text from the URL in the goldapp.url setting and puts
 * the raw response in a label. fetchGoldRates runs getGoldRatesFromAPI in a Task on a new thread,
 * so the network call does not block the JavaFX thread. The success handler then copies the result
 * into the label back on that thread. Errors come back as message text, so the label shows them as
 * well.
 */
package suport;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import javafx.application.Application;
import javafx.concurrent.Task;
import javafx.concurrent.WorkerStateEvent;
import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.scene.Scene;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.layout.VBox;
import javafx.stage.Stage;

public class GoldApp extends Application {

    /**
     * Read once when the class loads, so a changed setting takes effect only after a restart.
     */
    private static final String API_URL = com.logics.JewelTalkUtils.setting("goldapp.url");

    @Override
    public void start(Stage primaryStage) {
        primaryStage.setTitle("Gold App");

        Label label = new Label("Click the button to get gold rates for Hyderabad");

        Button goldButton = new Button("Get Gold Rates");

        goldButton.setOnAction(new EventHandler<ActionEvent>() {
            @Override
            public void handle(ActionEvent event) {
                fetchGoldRates(label);
            }
        });

        VBox layout = new VBox(10);
        layout.getChildren().addAll(label, goldButton);

        Scene scene = new Scene(layout, 300, 200);
        primaryStage.setScene(scene);
        primaryStage.show();
    }

    private void fetchGoldRates(Label label) {
        Task<String> task = new Task<String>() {
            @Override
            protected String call() throws Exception {
                return getGoldRatesFromAPI();
            }
        };

        // This runs on the JavaFX thread, which is why it may touch the label. No failure handler
        // is set, so if the task throws, the label keeps its old text.
        task.setOnSucceeded(new EventHandler<WorkerStateEvent>() {
            @Override
            public void handle(WorkerStateEvent event) {
                String goldRates = task.getValue();
                label.setText(goldRates);
            }
        });

        // Run the task on a separate thread
        Thread thread = new Thread(task);
        thread.start();
    }

    private String getGoldRatesFromAPI() {
        try {
            URL url = new URL(API_URL);
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.setRequestMethod("GET");

            int responseCode = connection.getResponseCode();
            if (responseCode == HttpURLConnection.HTTP_OK) { // success
                BufferedReader in = new BufferedReader(new InputStreamReader(connection.getInputStream()));
                StringBuilder content = new StringBuilder();
                String inputLine;

                try {
                    // Lines are joined without separators, so a multi-line body arrives as a
                    // single line.
                    while ((inputLine = in.readLine()) != null) {
                        content.append(inputLine);
                    }
                } finally {
                    in.close();
                }

                return content.toString();

            } else {
                // Non-200 responses and I/O errors come back as text instead of exceptions, so the
                // task still succeeds and the message lands in the label.
                return "Failed to fetch gold rates. HTTP Error Code: " + responseCode;
            }
        } catch (IOException e) {
            e.printStackTrace();
            return "Failed to fetch gold rates. Exception: " + e.getMessage();
        }
    }

    public static void main(String[] args) {
        launch(args);
    }

}
