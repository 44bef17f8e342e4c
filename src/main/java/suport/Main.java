/*
 * Opens a main window with one button that shows an application-modal popup of five text fields.
 * Pressing Submit prints each field's text to standard output and closes the popup.
 */
package suport;

import javafx.application.Application;
import javafx.geometry.Insets;
import javafx.scene.Scene;
import javafx.scene.control.Button;
import javafx.scene.control.TextField;
import javafx.scene.layout.VBox;
import javafx.stage.Modality;
import javafx.stage.Stage;

public class Main extends Application {

    /**
     * Replaced with a fresh array each time the popup opens; the submit handler reads the most
     * recent popup's fields, and modality keeps only one popup open at a time.
     */
    private TextField[] textFields;

    @Override
    public void start(Stage primaryStage) {
        VBox mainLayout = new VBox(10);
        mainLayout.setPadding(new Insets(20));

        Button openPopupButton = new Button("Open Popup");
        openPopupButton.setOnAction(event -> openPopup(primaryStage));

        mainLayout.getChildren().addAll(openPopupButton);

        Scene mainScene = new Scene(mainLayout, 300, 200);
        primaryStage.setScene(mainScene);
        primaryStage.setTitle("Main Screen");
        primaryStage.show();
    }

    private void openPopup(Stage primaryStage) {
        Stage popupStage = new Stage();
        // Application-modal blocks input to the main window until the popup closes.
        popupStage.initModality(Modality.APPLICATION_MODAL);
        popupStage.setTitle("Popup");

        VBox popupLayout = new VBox(10);
        popupLayout.setPadding(new Insets(20));

        textFields = new TextField[5];
        for (int i = 0; i < 5; i++) {
            textFields[i] = new TextField();
            popupLayout.getChildren().add(textFields[i]);
        }

        Button submitButton = new Button("Submit");
        submitButton.setOnAction(event -> {
            // Print the entered values and close the popup
            for (int i = 0; i < 5; i++) {
                System.out.println("Field " + (i + 1) + ": " + textFields[i].getText());
            }
            popupStage.close();
        });

        popupLayout.getChildren().addAll(submitButton);

        Scene popupScene = new Scene(popupLayout, 300, 200);
        popupStage.setScene(popupScene);
        // showAndWait blocks the button handler until the popup is dismissed, either by Submit or
        // by the window close button. Closing without Submit prints nothing.
        popupStage.showAndWait();
    }

    public static void main(String[] args) {
        launch(args);
    }

}
