package suport;

import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.scene.control.ComboBox;
import javafx.scene.input.KeyCode;

/**
 * Lets the user narrow a combo box by typing: the list keeps the items whose text holds what was
 * typed. Backspace takes back a letter, Escape shows every item again. Attaching it again to the
 * same combo keeps the one filter.
 */
public class FilterComboBox<T> {

    private static final String ALL = "filter-combo-all", SHOWN = "filter-combo-shown";

    public FilterComboBox(ComboBox<T> combo) {
        if (combo.getProperties().get(SHOWN) != combo.getItems()) {
            combo.getProperties().put(ALL, FXCollections.observableArrayList(combo.getItems()));
        }
        StringBuilder typed = new StringBuilder();
        combo.setOnKeyReleased(event -> {
            KeyCode code = event.getCode();
            if (code == KeyCode.BACK_SPACE && typed.length() > 0) {
                typed.setLength(typed.length() - 1);
            } else if (code == KeyCode.ESCAPE) {
                typed.setLength(0);
            } else if (code.isLetterKey() || code.isDigitKey() || code == KeyCode.SPACE) {
                typed.append(event.getText());
            } else {
                return;
            }
            if (combo.getProperties().get(SHOWN) != combo.getItems()) {
                combo.getProperties().put(ALL, FXCollections.observableArrayList(combo.getItems()));
            }
            @SuppressWarnings("unchecked")
            ObservableList<T> all = (ObservableList<T>) combo.getProperties().get(ALL);
            String text = typed.toString().toLowerCase();
            ObservableList<T> shown = all.filtered(item -> String.valueOf(item).toLowerCase().contains(text));
            ObservableList<T> items = FXCollections.observableArrayList(shown);
            combo.getProperties().put(SHOWN, items);
            combo.setItems(items);
            if (!items.isEmpty()) {
                combo.show();
            }
        });
    }
}
