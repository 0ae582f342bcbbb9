/*
 * Read-only holder of one help entry's id, title and description. It has no setters and no
 * constructor arguments.
 */
package com.garrilin.streannott.domain.reseller;

/**
 * A help entry of the reseller.
 */
public class HelpDTO {

    private String id;
    private String title;
    private String description;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

}
