package com.valsavel.android.dto;

/**
 * One option the user ticked in the rating dialog: its id and its label.
 */
public class RateAppDialogOptionsDto {
    /**
     * Defaults to 0, and name to null, until the setters run.
     */
    private int id;
    private String name;

    public void setId(int id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }
}
