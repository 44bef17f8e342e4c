/*
 * Replaces a combo box's items with the list mapped to a key, or empties it when the key is null
 * or absent.
 */
package suport;

import java.util.List;
import java.util.Map;

import javafx.scene.control.ComboBox;

public class CobFilter {
public static void updateComboBoxFromMap(ComboBox<String> comboBox, Map<String, List<String>> map, String key) {
        if (key != null && map.containsKey(key)) {
            comboBox.getItems().setAll(map.get(key));
        } else {
            comboBox.getItems().clear();
        }
    }
}
