/*
 * Reads the resource byte by byte, turns each listed name into one frame of a SpriteList and
 * starts it running; a missing or unreadable resource gives null.
 */
package unnamed;

import java.io.InputStream;

// Pre-generated sprites: resource /sprites/<id>.txt holds the frame names of sprite id, separated
// by '~'; the frames loop, 250 ms each
public final class SpriteLoader
{
    public static SpriteList load(int id)
    {
        StringBuffer spec = new StringBuffer();

        try
        {
            InputStream in = SpriteLoader.class.getResourceAsStream("/sprites/" + id + ".txt");
            if (in == null)
                return null;

            for (int c; (c = in.read()) >= 0;)
                if (c > ' ')
                    spec.append((char) c);
            in.close();
        }
        catch (Exception unreadable)
        {
            return null;
        }

        String[] names = galaxy.StrUtil.split(spec.toString(), '~');
        Sprite[] frames = new Sprite[names.length];
        int[] delays = new int[names.length];
        int[] sequence = new int[names.length];

        for (int i = 0; i < names.length; ++i)
        {
            // The picture is not loaded here; it loads when it is first drawn.
            frames[i] = new Sprite(new Picture(names[i]));
            delays[i] = 250;
            sequence[i] = i;
        }

        SpriteList list = new SpriteList();
        // Mode 2 makes the list loop, and setFrames restarts it from the first frame with the
        // timer set to now.
        list.setFrames(frames, delays, sequence, 2);
        return list;
    }
}
