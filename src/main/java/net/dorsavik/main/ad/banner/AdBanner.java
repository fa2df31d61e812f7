package net.dorsavik.main.ad.banner;

import com.google.android.gms.ads.AdSize;

import java.util.Objects;

import net.dorsavik.main.R;

/**
 * One banner slot: its place in the app and, for the deal list, its number counted from the top.
 * Equal slots are equal objects, so a rebuilt list keeps its banner rows and their ad views.
 */
public class AdBanner {

    public enum Position {
        DEAL_LIST,
        DEAL_DETAIL_TOP_SMALL,
        DEAL_DETAIL_TOP_LARGE,
        DEAL_DETAIL_BOTTOM_1,
        DEAL_DETAIL_BOTTOM_2;

        public AdSize getAdSize() {
            switch (this) {
                case DEAL_DETAIL_TOP_LARGE:
                    return AdSize.LARGE_BANNER;
                case DEAL_DETAIL_BOTTOM_1:
                case DEAL_DETAIL_BOTTOM_2:
                    return AdSize.MEDIUM_RECTANGLE;
                case DEAL_LIST:
                case DEAL_DETAIL_TOP_SMALL:
                default:
                    return AdSize.BANNER;
            }
        }

        /**
         * Both top sizes share one ad unit.
         */
        public int getUnitId() {
            switch (this) {
                case DEAL_DETAIL_TOP_SMALL:
                case DEAL_DETAIL_TOP_LARGE:
                    return R.string.ad_deal_detail_top_unit_id;
                case DEAL_DETAIL_BOTTOM_1:
                    return R.string.ad_deal_detail_bottom_1_unit_id;
                case DEAL_DETAIL_BOTTOM_2:
                    return R.string.ad_deal_detail_bottom_2_unit_id;
                case DEAL_LIST:
                default:
                    return R.string.ad_deal_list_unit_id;
            }
        }
    }

    Position position;
    int number;

    public AdBanner(Position position, int number) {
        this.position = position;
        this.number = number;
    }

    public Position getPosition() {
        return position;
    }

    @Override
    public boolean equals(Object object) {
        return object instanceof AdBanner
                && ((AdBanner) object).position == position
                && ((AdBanner) object).number == number;
    }

    @Override
    public int hashCode() {
        return Objects.hash(position, number);
    }
}
