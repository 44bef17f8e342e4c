package com.logics;

import java.io.IOException;

import javafx.fxml.FXMLLoader;
import javafx.scene.Parent;
import javafx.scene.Scene;
import javafx.scene.layout.AnchorPane;
import javafx.stage.Modality;
import javafx.stage.Stage;
import javafx.stage.StageStyle;

/**
 * Opens the views of /fxml/ in windows of their own, with the program's stylesheet.
 */
public class ScreenLoader {

    private static final String STYLESHEET = "/css/jeweltalk.css";

    private Scene scene(String fx) throws IOException {
        Parent root = FXMLLoader.load(getClass().getResource("/fxml/" + fx + ".fxml"));
        Scene scene = new Scene(root);
        scene.getStylesheets().add(getClass().getResource(STYLESHEET).toExternalForm());
        return scene;
    }

    /**
     * Opens a main window and closes the window that holds the given pane.
     *
     * @param resizable whether the window may be resized
     * @param maximized whether it opens maximized
     * @param close a pane of the window to close, or null
     */
    public void loadFx(String fx, String title, boolean resizable, boolean maximized, AnchorPane close) {
        try {
            Stage stage = new Stage();
            stage.setScene(scene(fx));
            stage.setTitle(title);
            stage.setResizable(resizable);
            stage.setMaximized(maximized);
            if (close != null) {
                ((Stage) close.getScene().getWindow()).close();
            }
            stage.show();
        } catch (IOException | RuntimeException ex) {
            JewelTalkUtils.findErrorThenShowException(ex);
        }
    }

    /**
     * Opens a popup that the view drags and closes itself, and waits until it is closed.
     *
     * @throws IOException when the view can't be read
     */
    public void popupOpenWindow(String fx, String title) throws IOException {
        Stage stage = new Stage(StageStyle.UNDECORATED);
        stage.setScene(scene(fx));
        stage.setTitle(title);
        stage.initModality(Modality.APPLICATION_MODAL);
        stage.showAndWait();
    }
}
