/*
 * Value type for an offered language whose identity is its code alone, with equals and hashCode
 * kept consistent.
 */
package com.garrilin.streannott.domain.reseller;

import java.io.Serializable;

/**
 * A language the reseller offers. Two entries with the same languageCode are equal.
 */
public class LanguageDTO implements Serializable {

    private String languageCode;
    private String name;

    public String getLanguageCode() {
        return languageCode;
    }

    public String getName() {
        return name;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // getClass is used rather than instanceof, so a subclass instance never equals a plain
        // LanguageDTO.
        if (o == null || getClass() != o.getClass()) return false;
        LanguageDTO that = (LanguageDTO) o;
        // name is ignored, so the same code with different names counts as equal. Two null codes
        // are equal too.
        return languageCode != null ? languageCode.equals(that.languageCode) : that.languageCode == null;
    }

    @Override
    public int hashCode() {
        // Hashes only languageCode, with 0 for null, matching equals so hash sets and maps hold
        // one entry per code.
        return languageCode != null ? languageCode.hashCode() : 0;
    }

    @Override
    public String toString() {
        return "LanguageDTO{" +
                "languageCode='" + languageCode + '\'' +
                ", name='" + name + '\'' +
                '}';
    }

}
