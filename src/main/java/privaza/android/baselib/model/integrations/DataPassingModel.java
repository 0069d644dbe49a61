/*
 * Bundles one page of review data: the review list, an average and a total as ints, the page
 * number and an end flag. It is a plain holder filled through setters.
 */
package privaza.android.baselib.model.integrations;

import java.util.List;

public class DataPassingModel {
    private List<ReviewlistModel> reviewlistModels;
    /**
     * The average is an int, so a caller must drop or round any fractional part before setting it.
     * An unset average stays 0.
     */
    private int avgreview;
    private int totalreview;
    private int pagebumber;
    private boolean is_end;

    public DataPassingModel() {
    }

    public List<ReviewlistModel> getReviewlistModels() {
        return reviewlistModels;
    }

    public void setReviewlistModels(List<ReviewlistModel> reviewlistModels) {
        this.reviewlistModels = reviewlistModels;
    }

    public int getAvgreview() {
        return avgreview;
    }

    public void setAvgreview(int avgreview) {
        this.avgreview = avgreview;
    }

    public int getTotalreview() {
        return totalreview;
    }

    public void setTotalreview(int totalreview) {
        this.totalreview = totalreview;
    }

    public int getPagebumber() {
        return pagebumber;
    }

    public void setPagebumber(int pagebumber) {
        this.pagebumber = pagebumber;
    }

    public boolean getIs_end() {
        return is_end;
    }

    public void setIs_end(boolean is_end) {
        this.is_end = is_end;
    }

}
