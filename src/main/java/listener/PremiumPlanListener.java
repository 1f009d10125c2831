package listener;

/**
 * Told which subscription plan row of PremiumPlanAdapter the user tapped.
 */
public interface PremiumPlanListener {
    void onItemClickPremium(int position);
}
