/*
 * Uploads a list of files over a TCP socket as length-prefixed text command packets. The
 * constructor connects at once through init(), which sends a protocol byte, a Login request and an
 * Upload request for the first file, then leaves the replies to a ThreadListen reader thread. An
 * Upload reply carries the byte offset to resume from, so the reader streams the file from there
 * in data packets and closes it with an Eof packet. An Eof reply with Code 0 advances the shared
 * index i and requests the next file. Completion and failure are reported through the Handler and
 * the optional ProgressListener.
 */
package com.evnedor.dtbaoliao.model;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.evnedor.base.api.API;
import com.evnedor.base.listener.ProgressListener;
import com.evnedor.base.model.BaoliaoFileModel;

import java.io.DataInputStream;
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

	public List<BaoliaoFileModel> fileList = null;
	private InputStream is ;
	private OutputStream os ;
	/**
	 * Index into fileList of the file now being uploaded; read by init and by the reader thread,
	 * and advanced only by the reader thread.
	 */
	public int i ;
	public int listSize = 0;
	public Handler mHandler ;
	public  Socket client  ;
	private ProgressListener listener;
	
	/**
	 * Running total of bytes sent across all files of the batch; reset to 0 after a successful
	 * finish, but only when a listener is set.
	 */
	private long progress = 0;
	
	/**
	 * fileList must not be null because size() is called at once. The listener is still null while
	 * init runs, so connection failures here reach only mHandler.
	 */
	public UploadFileConn(List fileList ,Handler mHandler){
		this.fileList = fileList;
		this.listSize = fileList.size();
		this.mHandler = mHandler;
		i = 0;
		init();
	};
	/**
	 * The listener is assigned before init() so that connection failures are also reported to it.
	 */
	public UploadFileConn(List fileList ,Handler mHandler,ProgressListener listener){
		this.listener = listener;
		this.fileList = fileList;
		this.listSize = fileList.size();
		this.mHandler = mHandler;
		i = 0;
		init();
	};
	/**
	 * Closing the socket also makes a read blocked in the reader thread throw, which ends that
	 * thread through its failure branch.
	 */
	public void stop(){
		try {
			if(client != null){
				client.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public void init() {
		ThreadListen listen = null;
		try {
			client = new Socket(API.UPLOAD_FILE_IP_ADDRESS,API.UPLOAD_FILE_PORT);
			boolean conn_state = client.isConnected();
			is = client.getInputStream();
			os = client.getOutputStream();
			if (conn_state) {
				// The reader is started before any request is written, so it is already waiting
				// when the server replies.
				listen = new ThreadListen(is,os);
				listen.start();

				
				byte[] protocol = {0x02};
				os.write(protocol);							
				
				SendCMD sendCMD = new SendCMD();
				sendCMD.setCommand("Login");
				sendCMD.setPar("UserName", "admin");
				sendCMD.setPar("Password", "PASSWORD_HASH_PLACEHOLDER");
				os.write(sendCMD.getPacketBytes());							
				SendCMD sendCMD_2 = new SendCMD();
				sendCMD_2.setCommand("Upload");
				sendCMD_2.setPar("DirName", "");
				sendCMD_2.setPar("FileName", fileList.get(i).getFileName());
				os.write(sendCMD_2.getPacketBytes());
			}
			
		} catch (UnknownHostException e) {
			e.printStackTrace();
			stop();
			// When the reader thread exists, stop() makes it fail and report on its own, so the
			// report here is skipped and the failure is reported once.
			if(listener != null && listen == null){
				listener.onUploadFinish(false);
			}
			if(mHandler != null && listen == null){
				mHandler.sendEmptyMessage(-1);
			}
		} catch (IOException e) {
			e.printStackTrace();
			stop();
			if(listener != null && listen == null){
				listener.onUploadFinish(false);
			}
			if(mHandler != null && listen == null){
				mHandler.sendEmptyMessage(-1);
			}
		}
	}

	/**
	 * Each loop pass reads one whole packet, turns its text into key=value pairs and acts on the
	 * value of Command.
	 */
	class ThreadListen extends Thread{
		public static final String LOGIN = "Login";
		public static final String COMMAND = "Command";
		public static final String UPLOAD = "Upload";
		public static final String FILESIZE = "FileSize";
		public static final String CODE = "Code";
		public static final String EOF = "Eof";
		public static final int UPLOAD_SUCCESS = 1000;
		
		private InputStream is;
		private OutputStream os;
		private ArrayList<Byte> list = new ArrayList();
		private HashMap<String, String> map = new HashMap<String, String>();
		public  int position = 0; 
		public  ThreadListen(){
			
		}
        public  ThreadListen(InputStream is,OutputStream os){
        this.is =is;
        this.os = os;
        }

		@Override
		public void run(){
			while(true){
				try {
					
					byte[] cxt = readStream(is);
					list.addAll(addToList(cxt));
					String str = new String(cxt);
					map = paseResponse(str);

					if(map.get(COMMAND).equals(UPLOAD)){
						
						 // FileSize in an Upload reply is the offset the server already holds;
						 // reading resumes there, so 0 sends the whole file.
						 position = Integer.parseInt(map.get(FILESIZE));
						 int gh = position;
						 byte[] btf = new byte[307200];
						 RandomAccessFile fileOutStream = new RandomAccessFile(fileList.get(i).getFileUrl(), "r");
						 fileOutStream.seek(Integer.valueOf(position));
						
						 SendCMD sendCMD2 = new SendCMD();
						
						 int len ;
						 
						 while((len = fileOutStream.read(btf))!=-1){
							 sendCMD2 = new SendCMD();
							 sendCMD2.setCommand("Data\r\n");
					
								gh += len;
								progress = progress + len;
								// A short final read trims btf to exactly len bytes so no stale
								// tail is sent; e.g. a 500000-byte file from offset 0 reads
								// 307200, then 192800, and the second chunk is trimmed to 192800.
								if(len!=307200){
									btf = subBytes(btf,0,len);
								}
								
								if(listener != null){
									listener.onProgress(progress);
								}
								
								 os.write(sendCMD2.getPacketBytes(btf));
						 }
						SendCMD eof = new SendCMD();
						eof.setCommand(EOF);
						// Eof reports the full file length, not the bytes sent in this session.
						eof.setPar(FILESIZE, String.valueOf(fileOutStream.length()));
						os.write(eof.getPacketBytes());
						fileOutStream.close();
							
					}else if(map.get(COMMAND).equals(EOF)){
						// Only Code "0" advances to the next file; any other code sends nothing
						// more, and the loop waits for the next packet.
						if("0".equals(map.get(CODE))){
							Log.i("tag","success!!!!");
							i++;
							
							if(listSize <= i){
								//上传完成
								Message msg = new Message();
								msg.what = UPLOAD_SUCCESS;
								mHandler.sendMessage(msg);
								//发送事件监听
								if(listener != null){
									listener.onUploadFinish(true);
									progress = 0;
								}
								
								// Closing the streams and returning ends the thread after the last
								// file.
								is.close();
								os.close();
								return;
							}
							
							SendCMD sendCMD_2 = new SendCMD();
							sendCMD_2.setCommand("Upload");
							sendCMD_2.setPar("DirName", "");
							sendCMD_2.setPar("FileName", fileList.get(i).getFileName());
							os.write(sendCMD_2.getPacketBytes());
						}
						
					}else if(map.get(COMMAND).equals(LOGIN)){
						
					}
					System.out.println("Service:" + new String(cxt));
					parse();
				} catch (Exception e) {
					e.printStackTrace();
					stop();
					if(listener != null){
						listener.onUploadFinish(false);
					}
					if(mHandler != null){
						mHandler.sendEmptyMessage(-1);
					}
					return;
				}
			}
		
			
		}
	    public byte[] subBytes(byte[] src, int begin, int count) {   
	          byte[] bs = new byte[count];   
	              for (int i=begin; i<begin+count; i++)   
	                      bs[i-begin] = src[i];   
	              return bs;   
	      }  

		/**
		 * list holds the bytes of each received packet; once a full packet (4-byte length plus
		 * pack_len bytes) is buffered, its bytes are removed from the front of list.
		 */
		public void parse(){
			byte[] b = new byte[4];
			if(list.size()>=4){
				for(int i= 0;i<4;i++){
					b[i]=list.get(i);
				}
				int pack_len = byteToInt(b);
				if(pack_len < 4){
					list.clear();
					return;
				}
				
				if(list.size()>=pack_len+4){
					if(list.size() < 8){
						return;
					}
					for(int i= 4;i<8;i++){
						b[i-4]=list.get(i);
					}
					int cmd_len = byteToInt(b);
					// Inconsistent lengths empty the whole buffer instead of trying to resync.
					if(cmd_len < 0 || cmd_len > pack_len - 4 || cmd_len > list.size() - 8){
						list.clear();
						return;
					}
					
					byte[] cmd_buff = new byte[cmd_len];
					for(int i=8;i<cmd_len+8;i++){
						cmd_buff[i-8] = list.get(i);
					}
					String cmd_str = new String(cmd_buff);
					
					
					// Clearing the subList view removes those bytes from list itself.
					List<Byte> tmp_list = list.subList(0, pack_len+4);
					tmp_list.clear();
					
					
				}
				
			}
			
		}
	    /**
	     * Lines split on CRLF; the [Response] header line is skipped, lines without '=' are
	     * ignored, and a later duplicate key overwrites an earlier one.
	     */
	    public HashMap<String,String> paseResponse(String str){
	    	HashMap<String, String> map = new HashMap<String, String>();
	    	
	    	String strs[] = str.split("\r\n");
	    	for(int i = 0;i<strs.length;i++){
	    		if(strs[i].indexOf("[Response]")!=-1){
	    		}else{
	    			// The limit of 2 splits only at the first '=', so values may contain '='.
	    			String[] ss = strs[i].split("=", 2);
	    			if(ss.length == 2){
	    				map.put(ss[0], ss[1]);
	    			}
	    		}
	    	}
	    	return map;
	    }
		/**
		 * Adds each byte shifted left by 8*i, so the lowest byte comes first.
		 */
		public int byteToInt(byte[] b){
			int n = 0;
			for(int i= 0;i<4;i++){
				n+=(b[i]<<(i*8)) ;
			}
			return n;
		}
		public ArrayList addToList(byte[] cxt){
			ArrayList list_temp = new ArrayList();
			for(byte it:cxt){
				list_temp.add(it);
			}
			return list_temp;
		     
		}
	    public byte[] readStream(InputStream inStream) throws Exception{
	        byte[] head = new byte[4];
	        new DataInputStream(inStream).readFully(head);
	        // The little-endian length counts the bytes after the header; e.g. 0x10,0,0,0 gives
	        // count 16 and a 20-byte array.
	        int count = (head[0] & 0xff) | (head[1] & 0xff) << 8 | (head[2] & 0xff) << 16 | (head[3] & 0xff) << 24;
	        byte[] b= new byte[count + 4];
	        System.arraycopy(head, 0, b, 0, 4);
	        
                           // readFully blocks until count bytes arrive and throws EOFException if
                           // the stream ends first.
                           new DataInputStream(inStream).readFully(b, 4, count);
	       
	            return b;
	    }   
		
	}
	/**
	 * The body starts with "[Request]", and each setter appends a CRLF followed by key=value.
	 */
	class SendCMD{

		
		StringBuffer strBuffer = new StringBuffer("[Request]");
		
		public void setCommand(String command){
			strBuffer.append(String.format("\r\nCommand=%s", command));
		}
		public void setPar(String key,String value){
			strBuffer.append(String.format("\r\n%s=%s", key,value));
		}
		
		public byte[] getPacketBytes(byte[] datas){
			// packLen counts the 4-byte command-length field, the text and the data, but not
			// itself; e.g. 20 text bytes plus 100 data bytes give packLen 124 and a 128-byte
			// packet.
			int packLen = strBuffer.toString().getBytes().length + 4 + (datas == null ? 0:datas.length);
			byte[] packLenArr = {(byte)packLen,(byte) (packLen>>8),(byte) (packLen>>16),(byte) (packLen>>24)} ;
			int cmdLen = strBuffer.toString().getBytes().length;
			byte[] cmdLenArr = {(byte)cmdLen,(byte) (cmdLen>>8),(byte) (cmdLen>>16),(byte) (cmdLen>>24)} ;
			byte[] lastArr = new byte[packLen+4];
			
			System.arraycopy(packLenArr, 0, lastArr, 0,4);
			System.arraycopy(cmdLenArr, 0, lastArr, 4, 4);
			System.arraycopy(strBuffer.toString().getBytes(), 0, lastArr, 8, strBuffer.toString().getBytes().length);
			if(datas != null){
				System.arraycopy(datas, 0, lastArr, cmdLen+8, datas.length);	
			}
			
			return lastArr;
			
		}
		
		/**
		 * Same layout as above with no data part, so packLen is the text length plus 4.
		 */
		public byte[] getPacketBytes(){
			int packLen = strBuffer.toString().getBytes().length + 4;
			byte[] packLenArr = {(byte)packLen,(byte) (packLen>>8),(byte) (packLen>>16),(byte) (packLen>>24)} ;
			int cmdLen = strBuffer.toString().getBytes().length;
			byte[] cmdLenArr = {(byte)cmdLen,(byte) (cmdLen>>8),(byte) (cmdLen>>16),(byte) (cmdLen>>24)} ;
			byte[] lastArr = new byte[packLen+4];
			
			System.arraycopy(packLenArr, 0, lastArr, 0,4);
			System.arraycopy(cmdLenArr, 0, lastArr, 4, 4);
			System.arraycopy(strBuffer.toString().getBytes(), 0, lastArr, 8, strBuffer.toString().getBytes().length);
	
			return lastArr;
			
		}
	}
	
	public	void setListener(ProgressListener listener){
		this.listener = listener;
	}
	static public byte[] getBytesFromFile(String filePath) throws IOException {
		File file = new File(filePath);
		InputStream is = new FileInputStream(file);
		long length = file.length();
		if (length > Integer.MAX_VALUE) {

		    throw new IOException("File is to large "+file.getName());
		}
		byte[] bytes = new byte[(int)length];
		int offset = 0;
		int numRead = 0;
		// read may return fewer bytes than asked, so the loop continues until the array is full or
		// the stream ends.
		while (offset < bytes.length
		       && (numRead=is.read(bytes, offset, bytes.length-offset)) >= 0) {
		   offset += numRead;
		}
		if (offset < bytes.length) {
		    throw new IOException("Could not completely read file "+file.getName());
		}
		is.close();
		return bytes;
	    }
}
