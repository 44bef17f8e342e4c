/*
 * Immutable holder of one terminal's settings: an estimation flag and a path type as ints, plus
 * five folder paths, set once through the constructor and only read through the getters.
 */
package com.logics.pojo;

/**
 * The folders and estimation mode set for one terminal (a row of tb_system_paths).
 */
public class Paths {

    private final int est_open;
    private final String est_path;
    private final String file_path;
    private final String barcode_path;
    private final String backup_path;
    private final String software_path;
    private final int path_type;

    /**
     * Arguments follow the field order; swapping two of the String paths still compiles but mixes
     * up the folders, since all five share one type.
     */
    public Paths(int est_open, String est_path, String file_path, String barcode_path, String backup_path,
            String software_path, int path_type) {
        this.est_open = est_open;
        this.est_path = est_path;
        this.file_path = file_path;
        this.barcode_path = barcode_path;
        this.backup_path = backup_path;
        this.software_path = software_path;
        this.path_type = path_type;
    }

    public int getEst_open() {
        return est_open;
    }

    public String getEst_path() {
        return est_path;
    }

    public String getFile_path() {
        return file_path;
    }

    public String getBarcode_path() {
        return barcode_path;
    }

    public String getBackup_path() {
        return backup_path;
    }

    public String getSoftware_path() {
        return software_path;
    }

    public int getPath_type() {
        return path_type;
    }
}
