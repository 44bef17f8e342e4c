/*
 * A table cell that shows a trash button on every non-empty row; pressing it removes the item at
 * the cell's current row index from the item list of the table given at construction.
 */
package com.logics;

import com.jfoenix.controls.JFXButton;

import de.jensd.fx.glyphs.fontawesome.FontAwesomeIcon;
import de.jensd.fx.glyphs.fontawesome.FontAwesomeIconView;

import javafx.scene.control.TableCell;
import javafx.scene.control.TableView;

/**
 * An action cell with a button that removes its row from the table.
 */
public class RemoveActionTableColumn<S> extends TableCell<S, Void> {

    private final JFXButton remove = new JFXButton("", new FontAwesomeIconView(FontAwesomeIcon.TRASH));

    public RemoveActionTableColumn(TableView<S> table) {
        // getIndex is read at press time rather than here, because a cell is reused for different
        // rows as the table scrolls.
        remove.setOnAction(e -> table.getItems().remove(getIndex()));
    }

    @Override
    protected void updateItem(Void item, boolean empty) {
        super.updateItem(item, empty);
        setGraphic(empty ? null : remove);
    }
}
