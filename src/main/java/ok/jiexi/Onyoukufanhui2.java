/*
 * Receives HTTP results, as text or raw bytes, tagged with the caller's request id.
 */
package ok.jiexi;

/**
 * 用于返回HTTP数据
 */
public interface Onyoukufanhui2 {
	public void Onfanhui(String content,String headers,int requestId);
	public void Onfanhui(byte[] content,String headers,int requestId);
}
