/*
 * Static shortcuts over AdRequest that read its size and state flags and build new requests; the
 * two size-only factories also switch on one flag and record the given height beside it.
 */
package ads;

public abstract class AdRequestHelper{

    public static int getWidth(AdRequest adRequest){
        return adRequest.getWidth();
    }
    public static int getHeight(AdRequest adRequest){
        return adRequest.getHeight();
    }
    public static AdRequest create(int width,int height,String adUnit){
        return new AdRequest(width,height,adUnit);
    }
    /**
     * Marks the request enabled and stores the same height as its enabled height, so a 320 by 50
     * request gets enabled height 50.
     */
    public static AdRequest createEnabled(int width,int height){
        AdRequest adRequest = new AdRequest(width,height);
        adRequest.setEnabled(true);
        adRequest.setEnabledHeight(height);
        return adRequest;
    }
    /**
     * Mirrors createEnabled, but for the visible flag and the visible height.
     */
    public static AdRequest createVisible(int width,int height){
        AdRequest adRequest = new AdRequest(width,height);
        adRequest.setVisible(true);
        adRequest.setVisibleHeight(height);
        return adRequest;
    }
    public static boolean isActive(AdRequest adRequest){
        return adRequest.isActive();
    }
    public static boolean isPaused(AdRequest adRequest){
        return adRequest.isPaused();
    }
    public static boolean isClosed(AdRequest adRequest){
        return adRequest.isClosed();
    }
}
