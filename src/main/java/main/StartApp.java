/*
 * Chooses the first screen from what the database holds. No branch opens the Branch screen;
 * branches but no users seed the menu, shortcut and menu-item lists, save users for the branch id
 * and exit; otherwise the system path rows pick EstApp or Login. Exceptions from these steps show
 * as an error alert, and shutdown closes the user's session before exiting.
 */
package main;

import com.logics.GetPaths;
import com.logics.JewelTalkUtils;
import com.logics.MakeAlert;
import com.logics.ScreenLoader;
import com.logics.pojo.Paths;

import controller.DashBoardController;

import dao.BranchDao;
import dao.MenusDao;
import dao.UserInfoDao;

import javafx.application.Application;
import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.stage.Stage;

public class StartApp extends Application {

    ScreenLoader sl = new ScreenLoader();

    public static int est_status = 0;
    private static ObservableList<Paths> paths = FXCollections.observableArrayList();

    @Override
    public void start(Stage stage) throws Exception {
        try {
            if (BranchDao.getBranchCountInfo() == 0) {
                sl.loadFx("Branch", "BRANCH", true, true, null);
            } else if (BranchDao.getBranchCountInfo() > 0 && UserInfoDao.getUserCountInfo() == 0) {
                MenusDao.createMenuList();
                MenusDao.createShortcutList();
                MenusDao.createMenuItemList();
                UserInfoDao.saveUsersAuto(BranchDao.getBranchId());
                // Exits right after seeding, so no screen opens on this launch; the next launch
                // finds users and takes the path-row branch.
                System.exit(0);
            } else {
                paths = GetPaths.getSystemPaths(JewelTalkUtils.dbName(), JewelTalkUtils.getSystemName());
                String est_path = "";
                // Each row overwrites both values, so the last row wins: rows with est_open 1 then
                // 0 leave est_status 0 and Login loads; an empty list leaves est_status at its
                // previous value.
                for (Paths path : paths) {
                    est_status = path.getEst_open();
                    est_path = path.getEst_path();
                }
                if (est_status == 1) {
                    DashBoardController.est_path = est_path;
                    sl.loadFx("EstApp", "Single Tag Scan Est", true, true, null);
                } else {
                    sl.loadFx("Login", "Login", false, false, null);
                }
            }
        } catch (Exception ex) {
            MakeAlert.error("Critical ERROR! Please contact Admin!\n" + ex);
        }
    }

    @Override
    public void stop() throws Exception {
        UserInfoDao.sessionClose(Integer.valueOf(JewelTalkUtils.getUserId()));
        super.stop();
        System.exit(0);
    }

    public static void main(String[] args) {
        launch(args);
    }

}
