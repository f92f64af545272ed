/*
 * Pairs a company and a maker for a sponsor, either of which may be null. The pair is compared,
 * hashed and printed by delegating to CompanyVo and MakerVo. Two sponsors are equal only when both
 * parts match, with null matching only null.
 */
package app.model;

/**
 * スポンサー情報
 */
public class Sponsor {

    /** 会社 */
    public CompanyVo company;

    /** メーカー */
    public MakerVo maker;

    @Override
    public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof Sponsor)) return false;
        final Sponsor other = (Sponsor) o;
        if (!other.canEqual((Object) this)) return false;
        final Object this$company = this.company;
        final Object other$company = other.company;
        if (this$company == null ? other$company != null : !this$company.equals(other$company))
            return false;
        final Object this$maker = this.maker;
        final Object other$maker = other.maker;
        if (this$maker == null ? other$maker != null : !this$maker.equals(other$maker))
            return false;
        return true;
    }

    protected boolean canEqual(Object other) {
        return other instanceof Sponsor;
    }

    @Override
    public int hashCode() {
        final int PRIME = 59;
        int result = 1;
        final Object $company = this.company;
        result = result * PRIME + ($company == null ? 43 : $company.hashCode());
        final Object $maker = this.maker;
        result = result * PRIME + ($maker == null ? 43 : $maker.hashCode());
        // With both parts null the hash is (1 × 59 + 43) × 59 + 43 = 6061.
        return result;
    }

    @Override
    public String toString() {
        // Labelled SponsorVo, with each part printed through its own toString or as null.
        return "SponsorVo(company=" + this.company + ", maker=" + this.maker + ")";
    }
}
