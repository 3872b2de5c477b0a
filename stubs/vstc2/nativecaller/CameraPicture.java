// Part of the camera stand-ins (vstc2.nativecaller.NativeCaller and com.p2p.pppp_api.PPCS_APIs): the
// picture their cameras show, and the forms their native layers hand it on in. A frame is an I420
// picture (a grey ramp moving with the frame number, over neutral colour planes); i420ToJpeg gives it
// as the JPEG pictures the own P2P cameras send, h264 as the H.264 the IP-camera JNI passes to
// CallBack_H264Data. No H.264 encoder is served, so a frame becomes one IDR picture (Annex B: SPS,
// PPS, slice) of I_PCM macroblocks, which carry the samples as they are: any H.264 decoder shows
// the frame exactly as it was shown.
package vstc2.nativecaller;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.Arrays;

import javax.imageio.ImageIO;

public final class CameraPicture {
    private CameraPicture() {
    }

    /** Frame n of the picture width x height, its ramp offset by seed. */
    public static byte[] i420(int width, int height, int seed, int n) {
        int ySize = width * height;
        byte[] frame = new byte[ySize + ySize / 2];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                frame[y * width + x] = (byte) (x + y + n * 8 + seed);
            }
        }
        Arrays.fill(frame, ySize, frame.length, (byte) 128);
        return frame;
    }

    /** The I420 frame as a JPEG picture. */
    public static byte[] i420ToJpeg(byte[] frame, int width, int height) {
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        int ySize = width * height;
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int c = (y / 2) * (width / 2) + x / 2;
                int l = frame[y * width + x] & 0xff;
                int u = (frame[ySize + c] & 0xff) - 128;
                int v = (frame[ySize + ySize / 4 + c] & 0xff) - 128;
                image.setRGB(x, y, clamp(l + 1.402 * v) << 16 | clamp(l - 0.344 * u - 0.714 * v) << 8 | clamp(l + 1.772 * u));
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "jpg", out);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return out.toByteArray();
    }

    private static int clamp(double value) {
        return (int) Math.max(0, Math.min(255, Math.round(value)));
    }

    /** The I420 frame as an H.264 IDR picture (idrId tells consecutive ones apart). */
    public static byte[] h264(byte[] frame, int width, int height, int idrId) {
        int mbWidth = (width + 15) / 16;
        int mbHeight = (height + 15) / 16;
        ByteArrayOutputStream out = new ByteArrayOutputStream();

        Bits sps = new Bits();
        sps.u(8, 66).u(8, 0).u(8, 40); // Baseline profile, level 4
        sps.ue(0).ue(0).ue(2).ue(0).u(1, 0); // ids, frame_num 4 bits, picture order type 2, no reference frames
        sps.ue(mbWidth - 1).ue(mbHeight - 1).u(1, 1).u(1, 0);
        boolean crop = mbWidth * 16 != width || mbHeight * 16 != height;
        sps.u(1, crop ? 1 : 0);
        if (crop) {
            sps.ue(0).ue((mbWidth * 16 - width) / 2).ue(0).ue((mbHeight * 16 - height) / 2);
        }
        sps.u(1, 0);
        nal(out, 0x67, sps);

        Bits pps = new Bits();
        pps.ue(0).ue(0).u(1, 0).u(1, 0).ue(0).ue(0).ue(0).u(1, 0).u(2, 0); // CAVLC, one slice group
        pps.se(0).se(0).se(0).u(1, 1).u(1, 0).u(1, 0); // QP 26, deblocking controlled by the slice
        nal(out, 0x68, pps);

        Bits slice = new Bits();
        slice.ue(0).ue(7).ue(0).u(4, 0).ue(idrId & 0xffff); // first macroblock, I slice, frame_num 0, idr_pic_id
        slice.u(1, 0).u(1, 0).se(0).ue(1); // reference marking, QP, no deblocking
        int ySize = width * height;
        int cWidth = width / 2;
        int cHeight = height / 2;
        for (int my = 0; my < mbHeight; my++) {
            for (int mx = 0; mx < mbWidth; mx++) {
                slice.ue(25).align(); // I_PCM
                samples(slice, frame, 0, width, height, mx * 16, my * 16, 16);
                samples(slice, frame, ySize, cWidth, cHeight, mx * 8, my * 8, 8);
                samples(slice, frame, ySize + ySize / 4, cWidth, cHeight, mx * 8, my * 8, 8);
            }
        }
        nal(out, 0x65, slice);
        return out.toByteArray();
    }

    /** The size x size block at (left, top) of a plane, its edge repeated past the picture. */
    private static void samples(Bits bits, byte[] frame, int plane, int width, int height, int left, int top, int size) {
        for (int y = top; y < top + size; y++) {
            for (int x = left; x < left + size; x++) {
                bits.u(8, frame[plane + Math.min(y, height - 1) * width + Math.min(x, width - 1)] & 0xff);
            }
        }
    }

    /** A NAL unit after a start code: its header byte, then the bits with emulation prevention. */
    private static void nal(ByteArrayOutputStream out, int header, Bits bits) {
        byte[] payload = bits.u(1, 1).align().bytes.toByteArray();
        out.write(new byte[]{0, 0, 0, 1, (byte) header}, 0, 5);
        int zeros = 0;
        for (byte b : payload) {
            if (zeros == 2 && (b & 0xff) <= 3) {
                out.write(3);
                zeros = 0;
            }
            out.write(b);
            zeros = b == 0 ? zeros + 1 : 0;
        }
    }

    /** An RBSP written bit by bit. */
    private static final class Bits {
        final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        int current;
        int count;

        Bits u(int n, int value) {
            for (int i = n - 1; i >= 0; i--) {
                current = current << 1 | (value >> i & 1);
                if (++count == 8) {
                    bytes.write(current);
                    current = 0;
                    count = 0;
                }
            }
            return this;
        }

        Bits ue(int value) {
            int length = 32 - Integer.numberOfLeadingZeros(value + 1);
            return u(length - 1, 0).u(length, value + 1);
        }

        Bits se(int value) {
            return ue(value <= 0 ? -2 * value : 2 * value - 1);
        }

        Bits align() {
            while (count != 0) {
                u(1, 0);
            }
            return this;
        }
    }
}
