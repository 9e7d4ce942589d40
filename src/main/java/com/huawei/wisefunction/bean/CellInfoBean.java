/*
 * Groups the current cell with its neighbouring cells as one mutable holder.
 */
package com.huawei.wisefunction.bean;

import java.util.List;

/**
 * cell info bean
 *
 */
public class CellInfoBean {
    private SubCellInfoBean currentCell;

    /**
     * Null until set. The list is stored as given, not copied here.
     */
    private List<SubCellInfoBean> neighborCells;

    public SubCellInfoBean getCurrentCell() {
        return currentCell;
    }

    public List<SubCellInfoBean> getNeighborCells() {
        return neighborCells;
    }

    public void setCurrentCell(SubCellInfoBean currentCell) {
        this.currentCell = currentCell;
    }

    public void setNeighborCells(List<SubCellInfoBean> neighborCells) {
        this.neighborCells = neighborCells;
    }
}
