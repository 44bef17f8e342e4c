/*
 * Builds a form that computes an amount, a 3% GST and a net total from weight, rate, W_Per, MCPG
 * and stone amount. It can also work backward from an edited net total. Pressing Enter moves focus
 * down the input fields in order. Enter in the stone-amount field runs the forward calculation and
 * jumps to the net total, where Enter runs the backward one. The backward step reads the amount
 * left by the forward step, so the forward calculation must run first; the Calculate button runs
 * it too.
 */
package suport;

import javafx.application.Application;
import javafx.geometry.Insets;
import javafx.scene.Scene;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.control.TextField;
import javafx.scene.input.KeyCode;
import javafx.scene.layout.GridPane;
import javafx.stage.Stage;

public class TextFieldExample extends Application {

    @Override
    public void start(Stage primaryStage) {
        GridPane grid = new GridPane();
        grid.setPadding(new Insets(10, 10, 10, 10));
        grid.setVgap(10);
        grid.setHgap(10);

        Label weightLabel = new Label("Weight:");
        Label rateLabel = new Label("Rate:");
        Label wPerLabel = new Label("W_Per:");
        Label mcpgLabel = new Label("MCPG:");
        Label stoneAmountLabel = new Label("Stone Amount:");
        Label amountLabel = new Label("Amount:");
        Label gstLabel = new Label("GST:");
        Label netTotalLabel = new Label("Net Total:");

        TextField weightField = new TextField();
        TextField rateField = new TextField();
        TextField wPerField = new TextField();
        TextField mcpgField = new TextField();
        TextField stoneAmountField = new TextField();
        TextField amountField = new TextField();
        TextField gstField = new TextField();
        TextField netTotalField = new TextField();

        Button calculateButton = new Button("Calculate");

        grid.add(weightLabel, 0, 0);
        grid.add(weightField, 1, 0);
        grid.add(rateLabel, 0, 1);
        grid.add(rateField, 1, 1);
        grid.add(wPerLabel, 0, 2);
        grid.add(wPerField, 1, 2);
        grid.add(mcpgLabel, 0, 3);
        grid.add(mcpgField, 1, 3);
        grid.add(stoneAmountLabel, 0, 4);
        grid.add(stoneAmountField, 1, 4);
        grid.add(amountLabel, 0, 5);
        grid.add(amountField, 1, 5);
        grid.add(gstLabel, 0, 6);
        grid.add(gstField, 1, 6);
        grid.add(netTotalLabel, 0, 7);
        grid.add(netTotalField, 1, 7);
        grid.add(calculateButton, 1, 8);

        // Amount and GST are written only by the two calculations. Net total stays editable
        // because the backward calculation reads a value typed there.
        amountField.setEditable(false);
        gstField.setEditable(false);

        weightField.setOnKeyPressed(e -> {
            if (e.getCode() == KeyCode.ENTER) {
                rateField.requestFocus();
            }
        });

        rateField.setOnKeyPressed(e -> {
            if (e.getCode() == KeyCode.ENTER) {
                wPerField.requestFocus();
            }
        });

        wPerField.setOnKeyPressed(e -> {
            if (e.getCode() == KeyCode.ENTER) {
                mcpgField.requestFocus();
            }
        });

        mcpgField.setOnKeyPressed(e -> {
            if (e.getCode() == KeyCode.ENTER) {
                stoneAmountField.requestFocus();
            }
        });

        // Enter here both computes and moves focus, so the net total field already holds a result
        // when it gets focus.
        stoneAmountField.setOnKeyPressed(e -> {
            if (e.getCode() == KeyCode.ENTER) {
                calculateAmountGstNetTotal(weightField, rateField, wPerField, mcpgField, stoneAmountField, amountField, gstField, netTotalField);
                netTotalField.requestFocus();
            }
        });

        netTotalField.setOnKeyPressed(e -> {
            if (e.getCode() == KeyCode.ENTER) {
                recalculateOnNetTotalChange(weightField, rateField, wPerField, mcpgField, stoneAmountField, amountField, gstField, netTotalField);
            }
        });

        calculateButton.setOnAction(e -> {
            calculateAmountGstNetTotal(weightField, rateField, wPerField, mcpgField, stoneAmountField, amountField, gstField, netTotalField);
        });

        Scene scene = new Scene(grid, 300, 400);
        primaryStage.setScene(scene);
        primaryStage.setTitle("TextFields Example");
        primaryStage.show();
    }

    /**
     * Parses all five inputs. An empty or non-numeric field throws NumberFormatException, and then
     * all three outputs show Invalid input instead. Results are shown with two decimals.
     */
    private void calculateAmountGstNetTotal(TextField weightField, TextField rateField, TextField wPerField, TextField mcpgField, TextField stoneAmountField, TextField amountField, TextField gstField, TextField netTotalField) {
        try {
            double weight = Double.parseDouble(weightField.getText());
            double rate = Double.parseDouble(rateField.getText());
            double wPer = Double.parseDouble(wPerField.getText());
            double mcpg = Double.parseDouble(mcpgField.getText());
            double stoneAmount = Double.parseDouble(stoneAmountField.getText());

            // W_Per is a percentage of weight charged at the rate, and MCPG is charged per unit of
            // weight. Example: weight 10, rate 50, W_Per 5, MCPG 5 and stone 100 give 500 + 25 +
            // 50 + 100 = 675, then GST 20.25 and net total 695.25.
            double amount = (weight * rate) + ((weight * wPer * 0.01) * rate) + (weight * mcpg) + stoneAmount;
            double gst = amount * 0.03;
            double netTotal = amount + gst;

            amountField.setText(String.format("%.2f", amount));
            gstField.setText(String.format("%.2f", gst));
            netTotalField.setText(String.format("%.2f", netTotal));
        } catch (NumberFormatException ex) {
            amountField.setText("Invalid input");
            gstField.setText("Invalid input");
            netTotalField.setText("Invalid input");
        }
    }

    /**
     * Treats the typed net total as a target and splits it back into amount and 3% GST. It then
     * subtracts the same value from both W_Per and MCPG, and leaves the net total as typed. The
     * amount field must still hold a number from the forward calculation; otherwise the catch
     * writes Invalid input into amount, GST and net total.
     */
    private void recalculateOnNetTotalChange(TextField weightField, TextField rateField, TextField wPerField, TextField mcpgField, TextField stoneAmountField, TextField amountField, TextField gstField, TextField netTotalField) {
        try {
            double weight = Double.parseDouble(weightField.getText());
            double rate = Double.parseDouble(rateField.getText());
            double stoneAmount = Double.parseDouble(stoneAmountField.getText());
            double netTotal = Double.parseDouble(netTotalField.getText());

            // Continuing the 675 example, typing 664.35 gives amount 645 and GST 19.35.
            double amount = netTotal / 1.03;
            double gst = netTotal - amount;
            double initialAmount = Double.parseDouble(amountField.getText());
            // Here discount = 675 - 645 = 30. A higher net total makes it negative and raises
            // W_Per and MCPG instead.
            double discount = initialAmount - amount;

            double totalWeightRate = weight * rate;
            double totalWeightPerRate = (weight * rate) * 0.01;
            // With weight 10 and rate 50 this divisor is 500 * 0.01 + 10 = 15, so W_Per and MCPG
            // each drop by 30 / 15 = 2, from 5 to 3.
            double wPerAndMcpgTotal = totalWeightPerRate + weight;

            double currentWPer = Double.parseDouble(wPerField.getText());
            double currentMcpg = Double.parseDouble(mcpgField.getText());
            double wPer = currentWPer - (discount / wPerAndMcpgTotal);
            double mcpg = currentMcpg - (discount / wPerAndMcpgTotal);

            amountField.setText(String.format("%.2f", amount));
            gstField.setText(String.format("%.2f", gst));
            wPerField.setText(String.format("%.2f", wPer));
            mcpgField.setText(String.format("%.2f", mcpg));

        } catch (NumberFormatException ex) {
            amountField.setText("Invalid input");
            gstField.setText("Invalid input");
            netTotalField.setText("Invalid input");
        }
    }

    public static void main(String[] args) {
        launch(args);
    }
}
