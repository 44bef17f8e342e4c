/*
 * Draws a sales pie chart for the dashboard's transaction date and lets the user drill down by
 * clicking a slice: main-product totals first, then product totals, then tag totals, where clicks
 * stop. Each level parses the date text from DashBoardController's static label and passes it as
 * both the start and end of the query. loadData replaces all slices, then the level attaches hover
 * and click handlers to each new slice node. The three loads differ only in the query they run and
 * in what a click does.
 */
package controller;

import dao.report.SalesReportsDao;

import java.net.URL;
import java.sql.Date;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ResourceBundle;

import javafx.animation.ScaleTransition;
import javafx.application.Platform;
import javafx.collections.ObservableList;
import javafx.fxml.FXML;
import javafx.fxml.Initializable;
import javafx.scene.chart.PieChart;
import javafx.util.Duration;

import pojo.report.SaleReport;

public class HomeController implements Initializable {

    /**
     * One chart is reused for every drill-down level; each load swaps out its slices rather than
     * adding a new chart.
     */
    @FXML
    private PieChart  pc_1;

    @Override
    public void initialize(URL url, ResourceBundle rb) {
        // Later, so that the dashboard which includes this view has set its transaction date.
        Platform.runLater(this::pieChartFirstLoad);
    }

    /**
     * Clearing first keeps slices from the previous level off the chart. A row with products
     * "Ring", gwt 12.5 and net_amount 5000 becomes a slice labelled "Ring, Wt:12.5" sized 5000.
     */
    private void loadData(ObservableList<SaleReport> list) {
        pc_1.setTitle("Sales Report Pie Chart");
        pc_1.getData().clear();
        for (SaleReport sr : list) {
            pc_1.getData().add(new PieChart.Data(sr.getProducts() + ", Wt:" + sr.getGwt(), sr.getNet_amount()));
        }
    }

    private void pieChartFirstLoad() {
        // The same parsed date is passed as both bounds, so the query covers that single day; the
        // empty strings and zeros are the remaining filter arguments.
        loadData(SalesReportsDao.getSalesCounterMainproductReportData(false, convertStringToSQLDate(DashBoardController.static_lb_trans_date.getText()), convertStringToSQLDate(DashBoardController.static_lb_trans_date.getText()), "", "", "", "", "", 0, 0));
        // One transition serves every slice: entering a slice stops it and retargets it, so only
        // one slice grows at a time, scaling by 0.1 over 100 ms (1.0 to 1.1).
        ScaleTransition scaleTransition = new ScaleTransition(Duration.millis(100));
        scaleTransition.setByX(0.1);
        scaleTransition.setByY(0.1);
        for (final PieChart.Data data : pc_1.getData()) {
            data.getNode().setOnMouseEntered(event -> {
                scaleTransition.stop();
                scaleTransition.setNode(data.getNode());
                scaleTransition.play();
            });
            data.getNode().setOnMouseExited(event -> {
                // Leaving a slice stops the growth and snaps its scale back to 1.0 at once instead
                // of animating down.
                scaleTransition.stop();
                data.getNode().setScaleX(1.0);
                data.getNode().setScaleY(1.0);
            });
            // Clicking any slice replaces the whole chart with the product-level view, whichever
            // slice was clicked.
            data.getNode().setOnMouseClicked(event -> {
                pieChartSecondLoad();
            });
        }
    }

    private void pieChartSecondLoad() {
        // Same single-day range as the first level, but the query groups by product.
        loadData(SalesReportsDao.getSalesCounterProductReportData(false, convertStringToSQLDate(DashBoardController.static_lb_trans_date.getText()), convertStringToSQLDate(DashBoardController.static_lb_trans_date.getText()), "", "", "", "", "", 0, 0));
        ScaleTransition scaleTransition = new ScaleTransition(Duration.millis(100));
        scaleTransition.setByX(0.1);
        scaleTransition.setByY(0.1);
        for (final PieChart.Data data : pc_1.getData()) {
            data.getNode().setOnMouseEntered(event -> {
                scaleTransition.stop();
                scaleTransition.setNode(data.getNode());
                scaleTransition.play();
            });
            data.getNode().setOnMouseExited(event -> {
                scaleTransition.stop();
                data.getNode().setScaleX(1.0);
                data.getNode().setScaleY(1.0);
            });
            data.getNode().setOnMouseClicked(event -> {
                pieChart3Load();
            });
        }
    }

    private void pieChart3Load() {
        // The tag-level query is the last level.
        loadData(SalesReportsDao.getSalesCounterTagReportData(false, convertStringToSQLDate(DashBoardController.static_lb_trans_date.getText()), convertStringToSQLDate(DashBoardController.static_lb_trans_date.getText()), "", "", "", "", "", 0, 0));
        ScaleTransition scaleTransition = new ScaleTransition(Duration.millis(100));
        scaleTransition.setByX(0.1);
        scaleTransition.setByY(0.1);
        for (final PieChart.Data data : pc_1.getData()) {
            data.getNode().setOnMouseEntered(event -> {
                scaleTransition.stop();
                scaleTransition.setNode(data.getNode());
                scaleTransition.play();
            });
            data.getNode().setOnMouseExited(event -> {
                scaleTransition.stop();
                data.getNode().setScaleX(1.0);
                data.getNode().setScaleY(1.0);
            });
            // Clicks on this level do nothing.
            data.getNode().setOnMouseClicked(event -> {
            });
        }
    }

    /**
     * Expects text in yyyy-MM-dd form; on a ParseException it prints the stack trace and returns
     * null. The result holds the parsed instant's milliseconds, so it is midnight of that day in
     * the default time zone.
     */
    public static Date convertStringToSQLDate(String dateString) {
        try {
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
            java.util.Date utilDate = dateFormat.parse(dateString);
            return new Date(utilDate.getTime());
        } catch (ParseException e) {
            e.printStackTrace();
            // Handle parsing error
            return null;
        }
    }
}
