/*
 * A Serializable settings object for the album picker, kept as one lazily created shared instance.
 * Callers change it through the setters and pass it as the intent extra. The defaults are
 * multi-select, 9 images, 3 columns, an orange toolbar and no camera cell.
 */
package com.raltetor.txg.offer.imageselector;

import java.io.Serializable;

/**
 * 图片选择的设置：选择模式、标题栏颜色、是否显示拍照、最多几张、每行几列。
 * 调用方设好后以 "albumConfig" 传给 {@link com.raltetor.txg.offer.imageselector.album.AlbumActivity}，
 * 选中的图片路径以 "selected_result"（ArrayList&lt;String&gt;）返回。
 */
public class ImageSelector implements Serializable {

    private static final long serialVersionUID = 1L;

    /** 单选：点一张即返回 */
    public static final int MODE_SINGLE = 1;
    /** 多选：勾选后点"确定"返回 */
    public static final int MODE_MULTI = 2;

    /**
     * Shared across the process, so settings from one caller persist for the next unless set
     * again.
     */
    private static ImageSelector instance;

    private int selectModel = MODE_MULTI;
    /**
     * ARGB with full alpha.
     */
    private int toolbarColor = 0xFFFF6D00;
    private boolean showCamera;
    /**
     * AlbumActivity enforces this limit only in multi mode.
     */
    private int maxCount = 9;
    private int gridColumns = 3;

    private ImageSelector() {
    }

    public static synchronized ImageSelector getInstance() {
        if (instance == null) {
            instance = new ImageSelector();
        }
        return instance;
    }

    /** 当前设置，作为 "albumConfig" 传给相册页 */
    public static ImageSelector getConfig() {
        // Returns the shared instance itself, so changes made through it show up in every later
        // call.
        return getInstance();
    }

    public void setSelectModel(int selectModel) {
        this.selectModel = selectModel;
    }

    public void setToolbarColor(int toolbarColor) {
        this.toolbarColor = toolbarColor;
    }

    public void setShowCamera(boolean showCamera) {
        this.showCamera = showCamera;
    }

    public void setMaxCount(int maxCount) {
        this.maxCount = maxCount;
    }

    public void setGridColumns(int gridColumns) {
        this.gridColumns = gridColumns;
    }

    public int getSelectModel() {
        return selectModel;
    }

    public int getToolbarColor() {
        return toolbarColor;
    }

    public boolean isShowCamera() {
        return showCamera;
    }

    public int getMaxCount() {
        return maxCount;
    }

    public int getGridColumns() {
        return gridColumns;
    }
}
