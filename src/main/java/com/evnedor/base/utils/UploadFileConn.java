/*
 * Uploads a list of files over a TCP socket using length-prefixed text packets. The constructor
 * calls init, which connects, starts the inner listener thread on the socket streams, and then
 * sends a 0x02 byte, a Login request and an Upload request for the first file. The listener
 * handles each reply. An Upload reply gives the offset already stored, from which the file is
 * streamed as Data packets followed by Eof. An Eof reply with Code 0 advances fileIndex and then
 * either requests the next file or reports completion. Results reach the caller through the
 * Handler (UPLOAD_SUCCESS or -1) and the optional ProgressListener.
 */
package com.evnedor.base.utils;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.evnedor.base.api.API;
import com.evnedor.base.listener.ProgressListener;
import com.evnedor.base.model.BaoliaoFileModel;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.net.Socket;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class UploadFileConn {

    private OutputStream os;

    private InputStream is;

    /**
     * Bytes read and sent across all files in this session, passed to onProgress. It is reset to 0
     * only at completion, and only when a listener is set.
     */
    private long progress = 0;

    private ProgressListener listener;

    /**
     * Must be non-null: fail() and the final success both send to it without a check.
     */
    public Handler mHandler;

    public List<BaoliaoFileModel> fileList = null;

    /**
     * Copied from fileList.size() at construction, and compared with fileIndex to decide when the
     * whole batch is done.
     */
    public int listSize = 0;

    /**
     * The listener increments this after each successful Eof.
     */
    public int fileIndex = 0;

    public Socket client;

    /**
     * fileList must hold BaoliaoFileModel items and at least one of them, because init reads
     * element 0. The socket is opened inside the constructor, so construction blocks until it
     * connects or fails.
     */
    public UploadFileConn(List fileList, Handler mHandler) {
        super();
        this.fileList = fileList;
        this.listSize = fileList.size();
        this.mHandler = mHandler;
        fileIndex = 0;
        init();
    }

    /**
     * The listener is set before init, so progress and failures during the first upload reach it.
     */
    public UploadFileConn(List fileList, Handler mHandler, ProgressListener listener) {
        super();
        this.listener = listener;
        this.fileList = fileList;
        this.listSize = fileList.size();
        this.mHandler = mHandler;
        fileIndex = 0;
        init();
    }

    /**
     * While the listener thread runs, closing the socket makes its read throw, so the thread calls
     * fail(). A stop therefore also produces the -1 message.
     */
    public void stop() {
        try {
            if (client != null) {
                client.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void init() {

        try {
            // Host or I/O failures end in fail(). A Socket built with a host and port is connected
            // once the constructor returns, so conn only guards the send sequence.
            client = new Socket(API.UPLOAD_FILE_IP_ADDRESS, API.UPLOAD_FILE_PORT);// 连接服务器

            boolean conn = client.isConnected(); // 返回这个Socket的连接状态
            is = client.getInputStream();
            os = client.getOutputStream();
            if (conn) {
                // From here on this thread handles every reply; init itself never reads from the
                // socket.
                new ThreadListen(is, os).start();

                byte[] buf1 = new byte[1];
                buf1[0] = 0x02;
                // This single byte goes out ahead of the first packet, outside the packet framing.
                os.write(buf1);

                SendCMD sendCmd1 = new SendCMD();
                sendCmd1.setCommand(ThreadListen.LOGIN);
                sendCmd1.setPar("UserName", "admin");
                sendCmd1.setPar("Password", "YOUR_UPLOAD_PASSWORD");
                // Login and Upload are sent back to back without waiting. The Login reply is
                // ignored, and the listener acts on the Upload reply.
                os.write(sendCmd1.getPacketBytes());

                SendCMD sendCmd2 = new SendCMD();
                sendCmd2.setCommand(ThreadListen.UPLOAD);
                sendCmd2.setPar("DirName", "");
                // The server's reply to this request carries FileSize, which the listener uses as
                // the offset to resume from.
                sendCmd2.setPar("FileName", fileList.get(fileIndex).getFileName());
                os.write(sendCmd2.getPacketBytes());
            }

        } catch (UnknownHostException e) {
            e.printStackTrace();
            fail();
        } catch (IOException e) {
            e.printStackTrace();
            fail();
        }

    }

    /** The upload failed: the caller's handler gets -1 (the listener false) and the connection closes. */
    private void fail() {
        if (listener != null) {
            listener.onUploadFinish(false);
        }
        // fail can run on the constructing thread or on the listener thread; the Handler delivers
        // -1 on its own looper's thread.
        mHandler.sendEmptyMessage(-1);
        stop();
    }

    /**
     * Inner class that reads server replies, parses each chunk as key=value lines, and drives the
     * upload through the outer fileList, fileIndex, progress, listener and mHandler.
     */
    class ThreadListen extends Thread {

        /**
         * Command names and keys as they appear in the request and reply text. UPLOAD_SUCCESS is
         * the Handler "what" value sent for a finished batch.
         */
        public static final String LOGIN = "Login";
        public static final String COMMAND = "Command";
        public static final String CODE = "Code";
        public static final String FILESIZE = "FileSize";
        public static final String UPLOAD = "Upload";
        public static final String EOF = "Eof";
        public static final int UPLOAD_SUCCESS = 1000;

        private InputStream is;

        private OutputStream os;

        private ArrayList<Byte> list = new ArrayList<Byte>();

        private HashMap<String, String> map = new HashMap<String, String>();

        public int position = 0;

        public ThreadListen() {

        }

        public ThreadListen(InputStream is, OutputStream os) {
            this.is = is;
            this.os = os;
        }

        @Override
        public void run() {
            while (true) {

                try {
                    // Each chunk's text is parsed as one whole reply, apart from the byte buffer
                    // kept in list.
                    byte[] chunk = readStream(is);

                    list.addAll(addToList(chunk));

                    map = paseResponse(new String(chunk));
                    // A reply with no Command line makes map.get return null, and equals then
                    // throws into the catch, which calls fail().
                    if (map.get(COMMAND).equals(UPLOAD)) {
                        // FileSize must be an integer. A missing or malformed value throws, and
                        // the upload ends through fail().
                        position = Integer.parseInt(map.get(FILESIZE));
                        int sendSize = position;

                        // 使用随机访问文件类，随意定位，适合断点续传
                        RandomAccessFile fileIn = new RandomAccessFile(fileList.get(fileIndex).getFileUrl(), "r");

                        // Seeking to the server's offset sends only the rest of the file. Position
                        // 614400 on a 1000000-byte file sends the last 385600 bytes.
                        fileIn.seek(position);

                        // Each read of up to 307200 bytes becomes one Data packet, whose payload
                        // follows the command text.
                        byte[] buf = new byte[1024 * 300];
                        int len = -1;
                        while ((len = fileIn.read(buf)) != -1) {
                            SendCMD sendCmd = new SendCMD();
                            sendCmd.setCommand("Data\r\n");
                            sendSize += len;
                            // A short read, usually the last one, is trimmed to len bytes so the
                            // packet carries no leftover bytes from the previous chunk.
                            if (len != 1024 * 300) {
                                buf = subBytes(buf, 0, len);
                            }

                            // Counts only bytes sent in this session, not the resume offset, and
                            // keeps growing across files.
                            progress += len;
                            if (listener != null) {
                                listener.onProgress(progress);
                            }
                            os.write(sendCmd.getPacketBytes(buf));

                        }

                        // 发送Eof
                        SendCMD sendCmd3 = new SendCMD();
                        sendCmd3.setCommand(ThreadListen.EOF);
                        // Eof reports the full file length rather than the bytes sent now, so
                        // 1000000 even when sending resumed at 614400.
                        sendCmd3.setPar("FileSize", String.valueOf(fileIn.length()));
                        os.write(sendCmd3.getPacketBytes());
                        fileIn.close();

                    } else if (map.get(COMMAND).equals(EOF)) {
                        // Only Code 0 advances. Any other code leaves fileIndex unchanged, and the
                        // thread waits for the next reply.
                        if ("0".equals(map.get(CODE))) {
                            Log.i("tag", "success!!!!");
                            fileIndex++;
                            // fileIndex reaching listSize means every file got a successful Eof;
                            // with 3 files the third success makes fileIndex 3.
                            if (listSize <= fileIndex) // 判断是否传完最后一个文件,
                            // 如果传完最后一个文件就停止循环
                            {

                                Message msg = new Message();
                                msg.what = UPLOAD_SUCCESS;
                                mHandler.sendMessage(msg);

                                if (null != listener) {
                                    listener.onUploadFinish(true);
                                    progress = 0;
                                }

                                // Closing a socket stream closes the socket. The break ends the
                                // thread without calling fail().
                                is.close();
                                os.close();
                                break;
                            } else // 还有文件未传就继续传下一个
                            {

                                // This new Upload request gets its own FileSize reply, which runs
                                // the Upload branch above for fileList.get(fileIndex).
                                SendCMD sendCmd2 = new SendCMD();

                                sendCmd2.setCommand(ThreadListen.UPLOAD);
                                sendCmd2.setPar("DirName", "");
                                sendCmd2.setPar("FileName", fileList.get(fileIndex).getFileName());
                                os.write(sendCmd2.getPacketBytes());

                            }
                        }

                    } else if (map.get(COMMAND).equals(LOGIN)) {

                    }

                    System.out.println("Service:" + new String(chunk));

                    // Removes at most one complete packet from list per reply.
                    parse();

                } catch (Exception e) {
                    // Any exception, such as a closed socket, an unreadable file or a malformed
                    // reply, reports failure and ends the thread.
                    fail();
                    break;
                }
            }
        }

        /**
         * 从字节数组中指定的位置，截取一定长度的字节数组
         *
         * @param src
         *            被截取的数组
         * @param begin
         *            开始的位置
         * @param count
         *            截取的长度
         * @return
         */
        public byte[] subBytes(byte[] src, int begin, int count) {
            // Copies count bytes starting at begin. If begin + count exceeds src.length, this
            // throws.
            byte[] bs = new byte[count];
            for (int i = begin; i < begin + count; i++)
                bs[i - begin] = src[i];
            return bs;
        }

        public void parse() {
            // 获取一个消息包的数据长度
            byte[] b = new byte[4];
            int cmd_len;
            int pack_len;
            // Uses the same framing SendCMD writes: pack_len at bytes 0–3 counts the bytes after
            // it, cmd_len at 4–7 counts the text, and any payload follows.
            if (list.size() >= 4) {
                for (int i = 0; i < 4; i++) {
                    b[i] = list.get(i);
                }
                pack_len = byteToInt(b);
                if (pack_len >= 0 && list.size() - 4 >= pack_len && list.size() >= 8) {

                    for (int i = 4; i < 8; i++) {
                        b[i - 4] = list.get(i);
                    }
                    // 获取消息指令一部分的数据长度
                    cmd_len = byteToInt(b);
                    if (cmd_len < 0 || cmd_len > list.size() - 8) {
                        return;
                    }

                    // 获取消息包指令中的指令字符串

                    // 定义一个字节数组, 该字节数组用来存放指令报头中的指令内容

                    byte[] cmd_buff = new byte[cmd_len];
                    for (int i = 8; i < cmd_len + 8; i++) {
                        cmd_buff[i - 8] = list.get(i);
                    }

                    // 获取消息包指令中的指令内容
                    new String(cmd_buff);

                    // Clearing the subList view removes the packet's pack_len + 4 bytes from list.
                    List<Byte> tmp_list = list.subList(0, pack_len + 4);
                    tmp_list.clear();
                }
            }
        }

        public HashMap<String, String> paseResponse(String s) {
            HashMap<String, String> map = new HashMap<String, String>();

            // Splits on CRLF, skips the line holding [Response] and stores each pair split at the
            // first '=', so values may contain '='. Lines without '=' are ignored, and a repeated
            // key keeps its last value. The binary length header is joined to the first line, so
            // it is skipped along with [Response].
            String response[] = s.split("\r\n");
            for (int i = 0; i < response.length; i++) {
                if (response[i].indexOf("[Response]") == -1) {
                    String d[] = response[i].split("=", 2);
                    if (d.length == 2) {
                        map.put(d[0], d[1]);
                    }
                }
            }
            return map;
        }

        /**
         * 将byte[]转换为int
         *
         * @param b
         * @return
         */
        public int byteToInt(byte[] b) {
            int n = 0;
            for (int i = 0; i < 4; i++) {

                // Little-endian, matching how SendCMD writes its lengths.
                n += (b[i] & 0xFF) << i * 8;
            }
            return n;
        }

        public ArrayList addToList(byte[] chunk) {
            ArrayList list = new ArrayList();
            for (byte b : chunk) {
                list.add(b);
            }
            return list;
        }

        public byte[] readStream(InputStream inStream) throws Exception {
            // Waits for the server's answer; -1 means it closed the connection.
            int first = inStream.read();
            if (first < 0) {
                throw new java.io.EOFException();
            }
            // After the first byte arrives, whatever else is already buffered is taken too, so one
            // chunk may hold part of a reply or more than one.
            byte[] b = new byte[1 + inStream.available()];
            b[0] = (byte) first;
            inStream.read(b, 1, b.length - 1);
            return b;
        }

    }

    public static byte[] getBytesFromFile(String path) throws IOException {

        File file = new File(path);
        java.io.InputStream is = new FileInputStream(file);

        // Get the size of the file
        long length = file.length();

        // You cannot create an array using a long type.
        // It needs to be an int type.
        // Before converting to an int type, check
        // to ensure that file is not larger than Integer.MAX_VALUE.
        if (length > Integer.MAX_VALUE) {
            // File is too large
            is.close();
            throw new IOException("File is to large " + file.getName());
        }

        // Create the byte array to hold the data
        byte[] bytes = new byte[(int) length];

        // Read in the bytes
        int offset = 0;
        int numRead = 0;
        // read can return fewer bytes than asked for, so the loop continues from offset until the
        // array is full or the stream returns -1.
        while (offset < bytes.length && (numRead = is.read(bytes, offset, bytes.length - offset)) >= 0) {
            offset += numRead;
        }

        // Ensure all the bytes have been read in
        if (offset < bytes.length) {
            is.close();
            throw new IOException("Could not completely read file " + file.getName());
        }

        // Close the input stream and return bytes
        is.close();
        return bytes;

    }

    /**
     * Builds one request: text starting with [Request], followed by CRLF-separated Command and
     * key=value lines, framed by two little-endian 4-byte lengths. Each call appends, so one
     * instance makes one request.
     */
    class SendCMD {

        StringBuffer strBuffer;

        {
            strBuffer = new StringBuffer("[Request]");
        }

        public void setCommand(String str) {
            strBuffer.append(String.format("\r\nCommand=%s", str));
        }

        public void setPar(String part, String value) {
            strBuffer.append(String.format("\r\n%s=%s", part, value));
        }

        public byte[] getPacketBytes(byte buf1[]) {

            // StuctLen counts the 4-byte text-length field, the text and the payload. 40 text
            // bytes and a 1024-byte payload give 1068, in a 1072-byte array that starts with this
            // length.
            int StuctLen = strBuffer.toString().getBytes().length
                    + (4 + (buf1 == null ? 0 : buf1.length));
            byte[] StrutS = new byte[4];

            // Lowest byte first, matching byteToInt on the receiving side.
            StrutS[0] = (byte) StuctLen;
            StrutS[1] = (byte) (StuctLen >> 8);
            StrutS[2] = (byte) (StuctLen >> 16);
            StrutS[3] = (byte) (StuctLen >> 24);

            // Lengths are byte counts of the encoded text rather than character counts, so
            // non-ASCII file names are measured as sent.
            int len = strBuffer.toString().getBytes().length;

            byte[] strLen = new byte[4];
            strLen[0] = (byte) len;
            strLen[1] = (byte) (len >> 8);
            strLen[2] = (byte) (len >> 16);
            strLen[3] = (byte) (len >> 24);

            byte[] msg = new byte[StuctLen + 4];
            System.arraycopy(StrutS, 0, msg, 0, 4);

            System.arraycopy(strLen, 0, msg, 4, 4);

            System.arraycopy(strBuffer.toString().getBytes(), 0, msg, 4 + 4,
                    strBuffer.toString().getBytes().length);

            if (buf1 != null) {
                System.arraycopy(buf1, 0, msg, 4 + 4
                        + strBuffer.toString().getBytes().length, buf1.length);
            }
            return msg;
        }

        public byte[] getPacketBytes() {

            System.out.println("--------->" + strBuffer);
            // Same framing with no payload: 30 text bytes give a header value of 34 and a 38-byte
            // packet.
            int StuctLen = strBuffer.toString().getBytes().length + 4;

            byte[] StrutS = new byte[4];

            StrutS[0] = (byte) StuctLen;
            StrutS[1] = (byte) (StuctLen >> 8);
            StrutS[2] = (byte) (StuctLen >> 16);
            StrutS[3] = (byte) (StuctLen >> 24);

            int len = strBuffer.toString().getBytes().length;

            byte[] strLen = new byte[4];
            strLen[0] = (byte) len;
            strLen[1] = (byte) (len >> 8);
            strLen[2] = (byte) (len >> 16);
            strLen[3] = (byte) (len >> 24);

            byte[] msg = new byte[StuctLen + 4];
            System.arraycopy(StrutS, 0, msg, 0, 4);

            System.arraycopy(strLen, 0, msg, 4, 4);

            System.arraycopy(strBuffer.toString().getBytes(), 0, msg, 4 + 4, strBuffer.toString().getBytes().length);

            return msg;

        }

    }

    /**
     * A listener set here misses any failure reported during init, because the constructor has
     * already run it.
     */
    public void setListener(ProgressListener listener) {
        this.listener = listener;
    }

}
