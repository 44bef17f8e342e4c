/*
 * Shows a JavaFX window with two tables: the product rows, and one summary row per main product.
 * The summary row adds up pcs, gross weight and amount across the products in its group. start
 * builds the product list first, then folds it into a map keyed by main product, and shows the
 * map's values in the second table. Product is read-only. SummaryProduct has setters because the
 * fold updates it in place.
 */
package suport;

import java.util.HashMap;
import java.util.Map;

import javafx.application.Application;
import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.scene.Node;
import javafx.scene.Scene;
import javafx.scene.control.TableColumn;
import javafx.scene.control.TableView;
import javafx.scene.control.cell.PropertyValueFactory;
import javafx.scene.layout.VBox;
import javafx.stage.Stage;
import javafx.util.Callback;

public class ProductTableApp extends Application {

    public static void main(String[] args) {
        launch(args);
    }

    /**
     * JavaFX calls start on the application thread after launch. The whole UI and the summary are
     * built once here and never recomputed.
     */
    @Override
    public void start(Stage primaryStage) {
        // Create main table
        TableView<Product> table = new TableView<>();
        // PropertyValueFactory binds a column to a model property by name;
        // the model must expose a matching getter (get/is followed by the capitalized property name).
        TableColumn<Product, String> mainProductCol = new TableColumn<>("Main Product");
        mainProductCol.setCellValueFactory(new PropertyValueFactory<>("mainproduct"));

        TableColumn<Product, String> productNameCol = new TableColumn<>("Product Name");
        // "productName" resolves to getProductName(). Renaming either the getter or this string
        // without the other leaves the column blank.
        productNameCol.setCellValueFactory(new PropertyValueFactory<>("productName"));

        TableColumn<Product, Integer> pcsCol = new TableColumn<>("Pcs");
        // The getter returns int but the column is typed Integer. PropertyValueFactory reads the
        // value reflectively, so it arrives boxed.
        pcsCol.setCellValueFactory(new PropertyValueFactory<>("pcs"));

        TableColumn<Product, Double> gwtCol = new TableColumn<>("GWT");
        gwtCol.setCellValueFactory(new PropertyValueFactory<>("gwt"));

        TableColumn<Product, Double> amountCol = new TableColumn<>("Amount");
        amountCol.setCellValueFactory(new PropertyValueFactory<>("amount"));

        // The order of addAll sets the left-to-right column order.
        table.getColumns().addAll(mainProductCol, productNameCol, pcsCol, gwtCol, amountCol);

        // Sample data
        ObservableList<Product> productList = FXCollections.observableArrayList(
                new Product("GOLD", "TOPS", 1, 2.333, 9000.0),
                new Product("GOLD", "RING", 1, 1.333, 5000.0),
                new Product("SILVER", "TOPS", 1, 22.333, 1000.0),
                new Product("SILVER", "RING", 1, 12.333, 1500.0),
                new Product("PLATINUM", "NECKLACE", 1, 30.123, 20000.0)
        );
        table.setItems(productList);

        // Create summary table
        TableView<SummaryProduct> summaryTable = new TableView<>();

        TableColumn<SummaryProduct, String> summaryMainProductCol = new TableColumn<>("Main Product");
        // The summary columns use the same property names as the product columns, so
        // SummaryProduct must keep getters with matching names.
        summaryMainProductCol.setCellValueFactory(new PropertyValueFactory<>("mainproduct"));

        TableColumn<SummaryProduct, Integer> summaryPcsCol = new TableColumn<>("Total Pcs");
        summaryPcsCol.setCellValueFactory(new PropertyValueFactory<>("pcs"));

        TableColumn<SummaryProduct, Double> summaryGwtCol = new TableColumn<>("Total GWT");
        summaryGwtCol.setCellValueFactory(new PropertyValueFactory<>("gwt"));

        TableColumn<SummaryProduct, Double> summaryAmountCol = new TableColumn<>("Total Amount");
        summaryAmountCol.setCellValueFactory(new PropertyValueFactory<>("amount"));

        summaryTable.getColumns().addAll(summaryMainProductCol, summaryPcsCol, summaryGwtCol, summaryAmountCol);

        // Calculate summary data
        Map<String, SummaryProduct> summaryMap = new HashMap<>();

        for (Product product : productList) {
            String mainproduct = product.getMainproduct();
            // getOrDefault builds a fresh zeroed SummaryProduct on every pass, even when the key
            // exists, and in that case the new object is thrown away. For example, the first GOLD
            // row starts from 0 and the second GOLD row adds to the stored entry.
            SummaryProduct summaryProduct = summaryMap.getOrDefault(mainproduct, new SummaryProduct(mainproduct, 0, 0.0, 0.0));

            // Adding up the sample rows gives GOLD: pcs 2, gwt 3.666 (up to double rounding),
            // amount 14000.0. SILVER gives pcs 2, gwt 34.666, amount 2500.0. PLATINUM stays pcs 1,
            // gwt 30.123, amount 20000.0.
            summaryProduct.setPcs(summaryProduct.getPcs() + product.getPcs());
            summaryProduct.setGwt(summaryProduct.getGwt() + product.getGwt());
            summaryProduct.setAmount(summaryProduct.getAmount() + product.getAmount());

            // The put is needed for a new main product. For an existing one it stores the same
            // object again.
            summaryMap.put(mainproduct, summaryProduct);
        }

        // HashMap does not keep insertion order, so summary rows may appear in a different order
        // from the product table.
        ObservableList<SummaryProduct> summaryList = FXCollections.observableArrayList(summaryMap.values());
        summaryTable.setItems(summaryList);

        // Set up the scene
        VBox vbox = new VBox(table, summaryTable);
        // The scene gets no size of its own. The 600 by 600 stage size set below decides the
        // window size.
        Scene scene = new Scene(vbox);
        primaryStage.setScene(scene);
        primaryStage.setTitle("Product and Summary Tables");
        primaryStage.setWidth(600);
        primaryStage.setHeight(600);
        primaryStage.show();
    }

    /**
     * Immutable row model. With no setters, edits in the product table would have nowhere to go.
     */
    public static class Product {

        // *** POJO ***
        private String mainproduct;
        private String productName;
        private int pcs;
        private double gwt;
        private double amount;

        public Product(String mainproduct, String productName, int pcs, double gwt, double amount) {
            this.mainproduct = mainproduct;
            this.productName = productName;
            this.pcs = pcs;
            this.gwt = gwt;
            this.amount = amount;
        }

        public String getMainproduct() {
            return mainproduct;
        }

        public String getProductName() {
            return productName;
        }

        public int getPcs() {
            return pcs;
        }

        public double getGwt() {
            return gwt;
        }

        public double getAmount() {
            return amount;
        }
    }

    /**
     * Mutable accumulator. Each instance is shared through summaryMap and updated in place for
     * every product in its group.
     */
    public static class SummaryProduct {
        
        // *** POJO ***
        private String mainproduct;
        private int pcs;
        private double gwt;
        private double amount;

        public SummaryProduct(String mainproduct, int pcs, double gwt, double amount) {
            this.mainproduct = mainproduct;
            this.pcs = pcs;
            this.gwt = gwt;
            this.amount = amount;
        }

        public String getMainproduct() {
            return mainproduct;
        }

        public int getPcs() {
            return pcs;
        }

        public void setPcs(int pcs) {
            this.pcs = pcs;
        }

        public double getGwt() {
            return gwt;
        }

        public void setGwt(double gwt) {
            this.gwt = gwt;
        }

        public double getAmount() {
            return amount;
        }

        public void setAmount(double amount) {
            this.amount = amount;
        }
    }
}
