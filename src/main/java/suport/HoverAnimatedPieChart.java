/*
 * Demonstrates a pie chart whose slices grow on hover, snap back on exit and print their name and
 * value to standard output when clicked.
 */
package suport;

import javafx.animation.ScaleTransition;
import javafx.application.Application;
import javafx.scene.Scene;
import javafx.scene.chart.PieChart;
import javafx.stage.Stage;
import javafx.util.Duration;

public class HoverAnimatedPieChart extends Application {

    @Override
    public void start(Stage primaryStage) {
        PieChart pieChart = new PieChart();
        pieChart.getData().addAll(
            new PieChart.Data("Category 1", 100),
            new PieChart.Data("Category 2", 40),
            new PieChart.Data("Category 3", 70),
            new PieChart.Data("Category 4", 20)
        );
        
        // All slices share one transition. setByX and setByY add 0.1 to the current scale, so a
        // slice goes from 1 to 1.1 over 200 ms, and hovering another slice mid-animation moves the
        // animation to that slice.
        ScaleTransition scaleTransition = new ScaleTransition(Duration.millis(200));
        scaleTransition.setByX(0.1);
        scaleTransition.setByY(0.1);

        for (PieChart.Data data : pieChart.getData()) {
            // getNode is usable here because the chart builds each slice's node when its data is
            // added above.
            data.getNode().setOnMouseEntered(event -> {
                scaleTransition.setNode(data.getNode());
                scaleTransition.play();
            });

            data.getNode().setOnMouseExited(event -> {
                // Exit resets the scale directly instead of animating, so the next hover starts
                // again from 1.
                data.getNode().setScaleX(1);
                data.getNode().setScaleY(1);
            });
            
            data.getNode().setOnMouseClicked(event -> {
                System.out.println("Clicked on: " + data.getName() + ", Value: " + data.getPieValue());
            });
        }

        Scene scene = new Scene(pieChart, 400, 400);
        primaryStage.setScene(scene);
        primaryStage.setTitle("Hover Animated Pie Chart");
        primaryStage.show();
    }

    public static void main(String[] args) {
        launch(args);
    }
}
