package com.logics;

import java.util.Optional;

import javafx.application.Platform;
import javafx.scene.control.Alert;
import javafx.scene.control.ButtonType;

/**
 * Message boxes. Off the JavaFX thread (a background task or a test) the message is only
 * written to the error stream, and confirmations answer with no choice.
 */
public class MakeAlert {

    private static Optional<ButtonType> show(Alert.AlertType type, String title, String message) {
        if (!Platform.isFxApplicationThread()) {
            System.err.println(title + ": " + message);
            return Optional.empty();
        }
        Alert alert = new Alert(type, message);
        alert.setTitle(title);
        alert.setHeaderText(null);
        return alert.showAndWait();
    }

    public static void error(String message) {
        show(Alert.AlertType.ERROR, "Error", message);
    }

    public static void warning(String message) {
        show(Alert.AlertType.WARNING, "Warning", message);
    }

    public static void information(String message) {
        show(Alert.AlertType.INFORMATION, "Information", message);
    }

    public static Optional<ButtonType> confirmation(String message) {
        return show(Alert.AlertType.CONFIRMATION, "Confirmation", message);
    }

    /** A confirmation that offers Yes and No. */
    public static Optional<ButtonType> confirmation1(String message) {
        if (!Platform.isFxApplicationThread()) {
            return show(Alert.AlertType.CONFIRMATION, "Confirmation", message);
        }
        Alert alert = new Alert(Alert.AlertType.CONFIRMATION, message, ButtonType.YES, ButtonType.NO);
        alert.setHeaderText(null);
        Optional<ButtonType> result = alert.showAndWait();
        return result.map(b -> b == ButtonType.YES ? ButtonType.OK : ButtonType.CANCEL);
    }
}
