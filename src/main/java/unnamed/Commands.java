package unnamed;

import gameserver.GameServer;

// The commands a link runs: 1 cancel or back, 2 confirm yes, 3 the link's own command
public final class Commands
{
    public static void execute(int code, String target, String action)
    {
        if (code == 1)
            GameServer.send("back");
        else if (code == 2)
            GameServer.send("yes");
        else
            GameServer.send(action + " " + target);
    }
}
