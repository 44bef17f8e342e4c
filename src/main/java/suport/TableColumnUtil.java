package suport;

import javafx.scene.control.TableCell;
import javafx.scene.control.TableColumn;

/**
 * Shows the numbers of a table column with a fixed count of decimals.
 */
public class TableColumnUtil {

    private static <S> void decimals(TableColumn<S, Double> column, String format) {
        column.setCellFactory(c -> new TableCell<S, Double>() {
            @Override
            protected void updateItem(Double value, boolean empty) {
                super.updateItem(value, empty);
                setText(empty || value == null ? null : String.format(format, value));
            }
        });
    }

    /** Weights: three decimals. */
    public static <S> void setThreeDecimalCellFactory(TableColumn<S, Double> column) {
        decimals(column, "%.3f");
    }

    /** Amounts: two decimals. */
    public static <S> void setTwoDecimalCellFactory(TableColumn<S, Double> column) {
        decimals(column, "%.2f");
    }
}
