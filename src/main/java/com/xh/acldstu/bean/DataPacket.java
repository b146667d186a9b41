/*
 * Value object for one topic result. The constructor stores its studentId argument as parentId and
 * fixes type at 4, and afterwards only content can be changed.
 */
package com.xh.acldstu.bean;

public class DataPacket {
  private String parentId;
  private int type;
  private String topicId;
  private int resultIndex;
  private int area;
  private int process;
  private String content;

  public DataPacket(String studentId, String topicId, int resultIndex, int area, int process, String content){
    // The first argument is named studentId here but is returned by getParentId.
    this.parentId = studentId;
    this.topicId = topicId;
    this.resultIndex = resultIndex;
    this.area = area;
    this.process = process;
    this.content = content;
    this.type = 4;
  }

  public String getParentId() {
    return parentId;
  }

  public int getType() {
    return type;
  }

  public String getTopicId() {
    return topicId;
  }

  public int getResultIndex() {
    return resultIndex;
  }

  public int getArea() {
    return area;
  }

  public int getProcess() {
    return process;
  }

  public String getContent() {
    return content;
  }

  public void setContent(String content) {
    this.content = content;
  }
}
