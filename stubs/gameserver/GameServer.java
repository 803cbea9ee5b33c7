// Stand-in for the game server, which is not rebuilt: it receives each request that leaves the client and keeps them in order.
package gameserver;

import java.util.Vector;

public final class GameServer
{
    public static final Vector requests = new Vector();

    public static void send(String request)
    {
        requests.addElement(request);
    }
}
