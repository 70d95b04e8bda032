// Stand-in for the UC game SDK (not served by any registry): written from UCSDK's calls alone.
package cn.uc.gamesdk.open;

/** The game's parameters for initSdk. */
public class GameParamInfo {
    private int gameId;
    private UCOrientation orientation;
    private boolean enablePayHistory;
    private boolean enableUserChange;

    public int getGameId() {
        return gameId;
    }

    public void setGameId(int gameId) {
        this.gameId = gameId;
    }

    public void setOrientation(UCOrientation orientation) {
        this.orientation = orientation;
    }

    public void setEnablePayHistory(boolean enablePayHistory) {
        this.enablePayHistory = enablePayHistory;
    }

    public void setEnableUserChange(boolean enableUserChange) {
        this.enableUserChange = enableUserChange;
    }
}
