/*
 * A single-method callback that reports each poster tap to its host.
 */
package app.listener;

/**
 * A tap on a poster: its id, its category and whether it opens without payment.
 */
public interface PaidClickListener {
    void onPosterClick(int postId, int catId, boolean free);
}
