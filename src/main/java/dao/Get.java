/*
 * Styles and wires the header, buttons and window behaviour of JavaFX forms, and swaps FXML
 * content into work panels. Each openFxBasicNeeds overload sets the heading label and the style
 * ids of its buttons, then hands off to compressCode. compressCode adds the refresh and exit
 * icons, stretches the root pane and, by the popup code, binds exit to closing the stage or to
 * showing the home screen, with Escape and dragging for popups. The home screen comes from
 * StaticFXMLLoader and is loaded into the dashboard's static work panel. The static x, y and
 * window fields are shared by every form's handlers: a mouse press stores the offset that the next
 * drag uses.
 */
package dao;

import com.jfoenix.controls.JFXButton;
import com.logics.JewelTalkUtils;

import controller.DashBoardController;

import de.jensd.fx.glyphs.fontawesome.FontAwesomeIcon;
import de.jensd.fx.glyphs.fontawesome.FontAwesomeIconView;

import java.io.IOException;
import java.util.logging.Level;
import java.util.logging.Logger;

import javafx.fxml.FXMLLoader;
import javafx.scene.Parent;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.input.KeyCode;
import javafx.scene.layout.AnchorPane;
import javafx.scene.paint.Color;
import javafx.stage.Stage;

/**
 * This class holding static method to deal with pages
 */
public class Get {

    /**
     * Scene coordinates of the last mouse press on any draggable form, shared by all forms. A drag
     * places the window at the screen position minus this offset. Before any press both are 0, so
     * the first drag would put the window's top-left corner under the cursor.
     */
    public static double x = 0, y = 0;
    /**
     * Last stage looked up by a close or drag handler. Each handler fetches its stage again from
     * its own pane before use, so this only holds the most recent one.
     */
    public static Stage window;

    public Get() {

    }

    /**
     * Loads an fxml file from the /views folder of the project directory
     *
     * @param panel work panel load the menu list
     * @param fx file name of the fxml file
     */
    public void openMenuList(AnchorPane panel, String fx) {
        try {
            // The path is resolved on the classpath, so fx "Customer" gives /views/Customer.fxml.
            // The children are only replaced after the load returns, so a failed load leaves the
            // panel as it was.
            Parent root = FXMLLoader.load(this.getClass().getResource("/views/" + fx + ".fxml"));
            panel.getChildren().removeAll();
            // setAll drops every current child and leaves the loaded root as the only one.
            panel.getChildren().setAll(root);
        } catch (IOException ex) {
            // Only IOException is caught. The message goes to standard output and the caller gets
            // no sign of the failure.
            System.out.println("ERROR: " + JewelTalkUtils.findErrorThenShowException(ex));
        }
    }

    /**
     * This methods only open the fxml from the /fxml folder of the project
     * directory
     *
     * @param panel anchor pane that to load an fxml file
     * @param fx this is the file name of the fxml file
     */
    public void openWorkFxml(AnchorPane panel, String fx) {
        try {
            // Works as openMenuList does but reads from the /fxml folder, so fx "Stock" gives
            // /fxml/Stock.fxml.
            Parent root = FXMLLoader.load(this.getClass().getResource("/fxml/" + fx + ".fxml"));
            panel.getChildren().removeAll();
            panel.getChildren().setAll(root);
        } catch (IOException ex) {
            System.out.println("ERROR: " + JewelTalkUtils.findErrorThenShowException(ex));
        }
    }

    /**
     * Open home screen
     *
     * @param panel to load a work fxml file
     */
    public static void openWorkFxml1(AnchorPane panel) {
        panel.getChildren().clear();
        panel.getChildren().removeAll();
        // Home.fxml is loaded again on each call, so the panel gets a new node tree. loadFXML
        // returns null if that load throws IOException.
        panel.getChildren().setAll(StaticFXMLLoader.loadFXML());
    }

    /**
     * Sets up the head of a form
     *
     * @param root_pane this is the pane that can access from drag and Esc key
     * @param head_pane this is head pane background will be set
     * @param refresh this is refresh button
     * @param exit this is clear or close
     * @param lb this is help text of the head pane
     * @param head_txt this is head topic
     * @param popup 0 returns to home on exit, 1 is a closable draggable popup, 2 is a draggable popup
     */
    public static void openFxBasicNeeds(AnchorPane root_pane, AnchorPane head_pane, JFXButton refresh, JFXButton exit, Label lb, String head_txt, int popup) {
        // The id strings act as stylesheet selectors. The head pane id set here is later replaced
        // by compressCode.
        lb.setText(head_txt);
        lb.setId("Menu-Name");
        head_pane.setId("head-pane");

        // compressCode runs last because it sets the final head pane id and the refresh and exit
        // graphics and handlers.
        compressCode(root_pane, head_pane, refresh, exit, popup);
    }

    public static void openFxBasicNeeds(AnchorPane root_pane, AnchorPane head_pane, JFXButton save, JFXButton refresh, JFXButton exit, Label lb, String head_txt, int popup) {
        lb.setText(head_txt);
        lb.setId("Menu-Name");
        head_pane.setId("head-pane");

        // Save gets a fixed green style with no hover change, unlike the buttons that get
        // btn-r/btn-rd toggles.
        save.setId("button-green");

        compressCode(root_pane, head_pane, refresh, exit, popup);
    }
    
    public static void openFxBasicNeeds(AnchorPane root_pane, AnchorPane head_pane, JFXButton save, JFXButton refresh, JFXButton delete, JFXButton exit, Label lb, String head_txt, int popup) {
        lb.setText(head_txt);
        lb.setId("Menu-Name");
        
        delete.setId("btn-r");
        // The hover handlers swap the id between btn-r and btn-rd, so the stylesheet rules for
        // those ids give the hover look. A later setOnMouseEntered or setOnMouseExited call on the
        // same button replaces these.
        delete.setOnMouseEntered(e -> delete.setId("btn-rd"));
        delete.setOnMouseExited(e -> delete.setId("btn-r"));

        save.setId("button-green");
        head_pane.setId("head-pane");

        compressCode(root_pane, head_pane, refresh, exit, popup);
    }
    
    public static void openFxBasicNeeds(AnchorPane root_pane, AnchorPane head_pane,JFXButton search, JFXButton save, JFXButton refresh, JFXButton delete, JFXButton exit, Label lb, String head_txt, int popup) {
        lb.setText(head_txt);
        lb.setId("Menu-Name");

        search.setId("btn-r");
        search.setOnMouseEntered(e -> search.setId("btn-rd"));
        search.setOnMouseExited(e -> search.setId("btn-r"));
        
        delete.setId("btn-r");
        delete.setOnMouseEntered(e -> delete.setId("btn-rd"));
        delete.setOnMouseExited(e -> delete.setId("btn-r"));
        
        save.setId("button-green");

        save.setId("button-green");
        head_pane.setId("head-pane");

        compressCode(root_pane, head_pane, refresh, exit, popup);
    }

    /**
     * Closes the window holding the given pane
     *
     * @param pane pane inside the window to close
     */
    public static void popupCloseWindow(AnchorPane pane) {
        // Closes only when the scene is attached to a window. The stage is also stored in the
        // shared window field.
        if (pane.getScene().getWindow() != null) {
            window = (Stage) pane.getScene().getWindow();
            window.close();
        }
    }

    /**
     * Add, Search, Save etc - Properties
     */
    public static void openFxBasicNeeds1(AnchorPane root_pane, AnchorPane head_pane, JFXButton add, JFXButton printer, JFXButton search, JFXButton save, JFXButton refresh, JFXButton exit, Label lb, String head_txt, int popup) {
        // Takes the same parameters as the openFxBasicNeeds overload below. Here save gets the
        // hover toggle instead of the fixed green style.
        add.setId("btn-r");
        add.setOnMouseEntered(e -> add.setId("btn-rd"));
        add.setOnMouseExited(e -> add.setId("btn-r"));
        printer.setId("btn-r");
        printer.setOnMouseEntered(e -> printer.setId("btn-rd"));
        printer.setOnMouseExited(e -> printer.setId("btn-r"));
        search.setId("btn-r");
        search.setOnMouseEntered(e -> search.setId("btn-rd"));
        search.setOnMouseExited(e -> search.setId("btn-r"));
        save.setId("btn-r");
        save.setOnMouseEntered(e -> save.setId("btn-rd"));
        save.setOnMouseExited(e -> save.setId("btn-r"));

        lb.setText(head_txt);
        lb.setId("Menu-Name");
        head_pane.setId("head-pane");

        compressCode(root_pane, head_pane, refresh, exit, popup);
    }

    public static void openFxBasicNeeds(AnchorPane root_pane, AnchorPane head_pane, JFXButton add, JFXButton printer, JFXButton search, JFXButton save, JFXButton refresh, JFXButton exit, Label lb, String head_txt, int popup) {

        // Same steps as openFxBasicNeeds1, except that save keeps the fixed button-green id.
        add.setId("btn-r");
        add.setOnMouseEntered(e -> add.setId("btn-rd"));
        add.setOnMouseExited(e -> add.setId("btn-r"));
        printer.setId("btn-r");
        printer.setOnMouseEntered(e -> printer.setId("btn-rd"));
        printer.setOnMouseExited(e -> printer.setId("btn-r"));
        search.setId("btn-r");
        search.setOnMouseEntered(e -> search.setId("btn-rd"));
        search.setOnMouseExited(e -> search.setId("btn-r"));
        save.setId("button-green");

        lb.setText(head_txt);
        lb.setId("Menu-Name");
        head_pane.setId("head-pane");

        compressCode(root_pane, head_pane, refresh, exit, popup);
    }

    public static void openFxBasicNeeds(AnchorPane root_pane, AnchorPane head_pane, JFXButton save_bill, JFXButton cancel_bill, JFXButton print, JFXButton disc_clear, JFXButton pay_button, JFXButton refresh, JFXButton exit, Label lb, String head_txt, int popup) {
        // In the billing layout the bill buttons get hover toggles and the pay button the green
        // style, while refresh and exit go to compressCode.
        save_bill.setId("btn-r");
        save_bill.setOnMouseEntered(e -> save_bill.setId("btn-rd"));
        save_bill.setOnMouseExited(e -> save_bill.setId("btn-r"));
        cancel_bill.setId("btn-r");
        cancel_bill.setOnMouseEntered(e -> save_bill.setId("btn-rd"));
        cancel_bill.setOnMouseExited(e -> save_bill.setId("btn-r"));
        print.setId("btn-r");
        print.setOnMouseEntered(e -> print.setId("btn-rd"));
        print.setOnMouseExited(e -> print.setId("btn-r"));
        disc_clear.setId("btn-r");
        disc_clear.setOnMouseEntered(e -> disc_clear.setId("btn-rd"));
        disc_clear.setOnMouseExited(e -> disc_clear.setId("btn-r"));
        // Each mouse handler property holds one handler, so these calls replace the cancel_bill
        // handlers set above. The handlers that stay active switch cancel_bill's own id.
        cancel_bill.setId("btn-r");
        cancel_bill.setOnMouseEntered(e -> cancel_bill.setId("btn-rd"));
        cancel_bill.setOnMouseExited(e -> cancel_bill.setId("btn-r"));

        pay_button.setId("button-green");

        lb.setText(head_txt);
        lb.setId("Menu-Name");
        head_pane.setId("head-pane");

        compressCode(root_pane, head_pane, refresh, exit, popup);
    }

    public static void openFxBasicNeeds(AnchorPane root_pane, AnchorPane head_pane, JFXButton show_bills, JFXButton save_bill, JFXButton cancel_bill, JFXButton print, JFXButton disc_clear, JFXButton pay_button, JFXButton refresh, JFXButton exit, Label lb, String head_txt, int popup) {
        // Works like the billing overload above, with show_bills added. disc_clear is neither
        // styled nor given hover handlers here.
        print.setId("btn-r");
        print.setOnMouseEntered(e -> print.setId("btn-rd"));
        print.setOnMouseExited(e -> print.setId("btn-r"));
        show_bills.setId("btn-r");
        show_bills.setOnMouseEntered(e -> show_bills.setId("btn-rd"));
        show_bills.setOnMouseExited(e -> show_bills.setId("btn-r"));
        save_bill.setId("btn-r");
        save_bill.setOnMouseEntered(e -> save_bill.setId("btn-rd"));
        save_bill.setOnMouseExited(e -> save_bill.setId("btn-r"));
        cancel_bill.setId("btn-r");
        cancel_bill.setOnMouseEntered(e -> cancel_bill.setId("btn-rd"));
        cancel_bill.setOnMouseExited(e -> cancel_bill.setId("btn-r"));

        pay_button.setId("button-green");

        lb.setText(head_txt);
        lb.setId("Menu-Name");
        head_pane.setId("head-pane");

        compressCode(root_pane, head_pane, refresh, exit, popup);
    }

    /**
     * Sets print and save icons that turn white while hovered
     *
     * @param btn_print print button
     * @param btn_save save button
     */
    public static void setButtonActions(JFXButton btn_print, JFXButton btn_save) {
        // This replaces any existing graphic and hover handlers on both buttons, so the handlers
        // below also switch the style id between "btn-r" and "btn-rd". The icons are black and
        // turn white only while hovered.
        FontAwesomeIconView fa_print = new FontAwesomeIconView(FontAwesomeIcon.PRINT);
        FontAwesomeIconView fa_save = new FontAwesomeIconView(FontAwesomeIcon.SAVE);

        fa_print.setSize("2em");
        fa_save.setSize("2em");

        btn_print.setGraphic(fa_print);
        btn_save.setGraphic(fa_save);

        fa_print.setFill(Color.BLACK);
        fa_save.setFill(Color.BLACK);

        btn_print.setOnMouseEntered(e -> { btn_print.setId("btn-rd"); fa_print.setFill(Color.WHITE); });
        btn_print.setOnMouseExited(e -> { btn_print.setId("btn-r"); fa_print.setFill(Color.BLACK); });

        btn_save.setOnMouseEntered(e -> { btn_save.setId("btn-rd"); fa_save.setFill(Color.WHITE); });
        btn_save.setOnMouseExited(e -> { btn_save.setId("btn-r"); fa_save.setFill(Color.BLACK); });
    }

    /**
     * Shared setup of the refresh and exit buttons and of the popup behaviour
     */
    private static void compressCode(AnchorPane root_pane, AnchorPane head_pane, JFXButton refresh, JFXButton exit, int popup) {

        // Exit keeps the btn-exit id while hovered; only its icon colour changes, from red to
        // black.
        exit.setId("btn-exit");
        // This runs after every caller has set head-pane, so head-pane-border is the id the head
        // pane ends up with.
        head_pane.setId("head-pane-border");

        FontAwesomeIconView fa_refresh = new FontAwesomeIconView(FontAwesomeIcon.REFRESH);
        FontAwesomeIconView fa_exit = new FontAwesomeIconView(FontAwesomeIcon.REMOVE);

        // The icon size is a CSS font size, so 2em is twice the current font size.
        fa_refresh.setSize("2em");
        fa_exit.setSize("2em");

        refresh.setGraphic(fa_refresh);
        exit.setGraphic(fa_exit);

        fa_refresh.setFill(Color.BLACK);
        fa_exit.setFill(Color.RED);

        refresh.setId("btn-r");
        refresh.setOnMouseEntered(e -> { refresh.setId("btn-rd"); fa_refresh.setFill(Color.WHITE); });
        refresh.setOnMouseExited(e -> { refresh.setId("btn-r"); fa_refresh.setFill(Color.BLACK); });
        exit.setOnMouseEntered(e -> fa_exit.setFill(Color.BLACK));
        exit.setOnMouseExited(e -> fa_exit.setFill(Color.RED));

        // Anchors of -1 stretch the form one pixel past each edge of its parent, as long as the
        // parent is an AnchorPane that applies these constraints in layout.
        AnchorPane.setTopAnchor(root_pane, -1.0);
        AnchorPane.setLeftAnchor(root_pane, -1.0);
        AnchorPane.setBottomAnchor(root_pane, -1.0);
        AnchorPane.setRightAnchor(root_pane, -1.0);

        // With popup 1, exit and Escape close the window and the form can be dragged. With 0, exit
        // shows the home screen. With 2 the form is only draggable and exit gets no action here.
        // Any other value adds none of these handlers.
        if (popup == 1) {
            exit.setOnAction(e -> {
                window = (Stage) root_pane.getScene().getWindow();
                window.close();
            });

            // Escape does the same as the exit button, closing the stage that holds root_pane.
            root_pane.setOnKeyPressed(e -> {
                if (e.getCode() == KeyCode.ESCAPE) {
                    window = (Stage) root_pane.getScene().getWindow();
                    window.close();
                }
            });
            // The window is moved so that the grabbed point stays under the pointer. For example,
            // a press at scene (40, 10) and a drag to screen (500, 300) put the window at (460,
            // 290).
            root_pane.setOnMouseDragged(e -> {
                window = (Stage) root_pane.getScene().getWindow();
                window.setY(e.getScreenY() - y);
                window.setX(e.getScreenX() - x);
            });
            // A press must come before the drag. It records where in the scene the pointer grabbed
            // the form, and that offset is stored in the shared x and y.
            root_pane.setOnMousePressed(e -> {
                x = e.getSceneX();
                y = e.getSceneY();
            });
        } else if (popup == 0) {
            exit.setOnAction(e -> {
                // Goes through the dashboard's static work panel, so that panel must be set before
                // exit is clicked. The whole panel content, including this form, is replaced by
                // Home.fxml.
                openWorkFxml1(DashBoardController.static_ap_work_panel);
            });
        } else if (popup == 2) {
            root_pane.setOnMouseDragged(e -> {
                window = (Stage) root_pane.getScene().getWindow();
                window.setY(e.getScreenY() - y);
                window.setX(e.getScreenX() - x);
            });
            root_pane.setOnMousePressed(e -> {
                x = e.getSceneX();
                y = e.getSceneY();
            });
        }
    }

    public static void actionButton(Button button) {
        // Only sets the style id; no handler is attached.
        button.setId("button-red");
    }

    /**
     * Loads the home screen
     */
    public static class StaticFXMLLoader {
        /**
         * Returns null when Home.fxml fails to load, after logging the IOException at SEVERE
         * level. openWorkFxml1 passes the result straight to setAll.
         */
        public static Parent loadFXML() {
            try {
                return FXMLLoader.load(Get.class.getResource("/fxml/Home.fxml"));
            } catch (IOException ex) {
                Logger.getLogger(Get.class.getName()).log(Level.SEVERE, null, ex);
            }
            return null;
        }

    }
}
