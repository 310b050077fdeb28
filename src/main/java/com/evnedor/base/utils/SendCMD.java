/*
 * Builds a request packet as text starting "[Request]", with "\r\nCommand=..." and "\r\nKey=Value"
 * lines appended in call order. The packet is framed as a 4-byte total length, a 4-byte text
 * length, the text bytes and optional binary data. Both lengths are little-endian, and the text
 * bytes use the platform default charset.
 */
package com.evnedor.base.utils;

class SendCMD {
	StringBuffer strBuffer;

	public SendCMD() {
		strBuffer = new StringBuffer("[Request]");
	}

	public void setCommand(String command) {
		strBuffer.append(String.format("\r\nCommand=%s", command)); 
	}

	public void setPar(String key, String value) {
		strBuffer.append(String.format("\r\n%s=%s", key, value)); 
	}

	public byte[] getPacketBytes(byte datas[]) { 

		// The total counts the text-length field, the text and the data, but not itself. For
		// example, "[Request]\r\nCommand=Eof" is 22 bytes, so this is 26 (1A 00 00 00), the text
		// length is 22, and the packet is 30 bytes.
		int a = strBuffer.toString().getBytes().length + 4 + (datas == null ? 0 : datas.length); 
		byte[] body = new byte[4]; 
		body[0] = (byte) (a); 
		body[1] = (byte) (a >> 8); 
		body[2] = (byte) (a >> 16); 
		body[3] = (byte) (a >> 24); 

		byte head[] = null; 
		a = strBuffer.toString().getBytes().length; 
		head = new byte[4]; 
		head[0] = (byte) (a); 
		head[1] = (byte) (a >> 8); 
		head[2] = (byte) (a >> 16); 
		head[3] = (byte) (a >> 24); 

		byte last[] = new byte[body.length + a + head.length + (datas == null ? 0 : datas.length)]; 
		System.arraycopy(body, 0, last, 0, body.length); 
		System.arraycopy(head, 0, last, body.length, head.length); 
		System.arraycopy(strBuffer.toString().getBytes(), 0, last, body.length + head.length, strBuffer.toString().getBytes().length); 
		if (datas != null) {
			System.arraycopy(datas, 0, last, body.length + head.length + strBuffer.toString().getBytes().length,datas.length); 
		}
		return last; 
	}

	public byte[] getPacketBytes() { 
		// Prints the text to standard output, then frames it exactly as getPacketBytes(null)
		// would.
		System.out.println("--------->" + strBuffer); 
		int a = strBuffer.toString().getBytes().length + 4; 
		byte[] body = new byte[4]; 
		body[0] = (byte) (a); 
		body[1] = (byte) (a >> 8); 
		body[2] = (byte) (a >> 16); 
		body[3] = (byte) (a >> 24); 

		byte head[] = null; 
		a = strBuffer.toString().getBytes().length; 

		head = new byte[4]; 
		head[0] = (byte) (a); 
		head[1] = (byte) (a >> 8); 
		head[2] = (byte) (a >> 16); 
		head[3] = (byte) (a >> 24); 

		byte last[] = new byte[body.length + head.length + a]; 
		System.arraycopy(body, 0, last, 0, body.length); 
		System.arraycopy(head, 0, last, body.length, head.length); 
		System.arraycopy(strBuffer.toString().getBytes(), 0, last,body.length + head.length,strBuffer.toString().getBytes().length);
		return last; 
	}
}
