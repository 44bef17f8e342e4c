package suport;

import javafx.application.Application;
import javafx.geometry.Pos;
import javafx.scene.Scene;
import javafx.scene.control.Button;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.HBox;
import javafx.stage.Popup;
import javafx.stage.Stage;

/**
 * Demo window with five icon buttons that grow on hover and open a popup when clicked.
 */
public class FontAwesomeButtonExample extends Application {

    @Override
    public void start(Stage primaryStage) {
        // Create a BorderPane to hold the buttons
        BorderPane root = new BorderPane();

        // Create an HBox to hold the FontAwesome buttons
        HBox buttonBox = new HBox(10);
        buttonBox.setAlignment(Pos.CENTER);

        // Creating FontAwesome buttons
        for (int i = 0; i < 5; i++) {
            Button faButton = createFontAwesomeButton("\uf17b"); // Example using FontAwesome unicode for an icon
            buttonBox.getChildren().add(faButton);
        }

        root.setCenter(buttonBox);

        // Set up the scene with the root
        Scene scene = new Scene(root, 400, 300);
        primaryStage.setScene(scene);
        primaryStage.setTitle("FontAwesome Button Example");
        primaryStage.show();
    }

    private Button createFontAwesomeButton(String unicode) {
        Button button = new Button(unicode);
        // The hover handlers below replace this whole style string, so a change made here must be
        // copied into both of them or it is lost on the first hover.
        button.setStyle("-fx-font-family: 'FontAwesome'; -fx-font-size: 16px; -fx-background-color: transparent; -fx-border-color: transparent;");

        // Adding mouse event to expand the font size when hovered
        button.setOnMouseEntered(event -> {
            button.setStyle("-fx-font-family: 'FontAwesome'; -fx-font-size: 24px; -fx-background-color: transparent; -fx-border-color: transparent;");
        });

        button.setOnMouseExited(event -> {
            // Must stay identical to the starting style so the button returns to its original
            // size.
            button.setStyle("-fx-font-family: 'FontAwesome'; -fx-font-size: 16px; -fx-background-color: transparent; -fx-border-color: transparent;");
        });

        // Adding click event to show a Popup window
        button.setOnMouseClicked(event -> {
            showPopup(button);
        });

        return button;
    }

    private void showPopup(Button button) {
        Popup popup = new Popup();
        // Every click builds a new popup, and auto-hide dismisses it when the user clicks
        // elsewhere.
        popup.setAutoHide(true);

        BorderPane popupRoot = new BorderPane();
        popupRoot.setStyle("-fx-background-color: red;");

        HBox buttonBox = new HBox(10);
        buttonBox.setAlignment(Pos.CENTER);

        // Creating buttons inside the popup
        for (int i = 0; i < 5; i++) {
            // These popup buttons have no actions attached.
            Button popupButton = new Button("Button " + (i + 1));
            popupButton.setPrefSize(100, 50);
            buttonBox.getChildren().add(popupButton);
        }

        popupRoot.setCenter(buttonBox);
        popup.getContent().add(popupRoot);

        // Show the popup owned by the button's window
        popup.show(button.getScene().getWindow());
    }

    public static void main(String[] args) {
        launch(args);
    }
}
