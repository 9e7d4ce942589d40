/*
 * A bag of public String fields with accessors, plus sender, receiver and messageName fields for a
 * decision message. The lettered getters and setters do not pair by letter: setE writes fieldE,
 * which getA reads, so values must be traced field by field.
 */
package unnamed;

public class StringHolder {
   public String fieldA;
   public String fieldB;
   public String fieldC;
   public String fieldD;
   public String fieldE;
   public String fieldF;
   public String fieldG;
   public String fieldH;
   public String fieldI;

   /**
    * Getter letters map to fields as A→E, B→G, C→F, D→I, E→A, F→C, G→B, H→D, I→H.
    */
   public String getA() {
      return this.fieldE;
   }

   public String getB() {
      return this.fieldG;
   }

   public String getC() {
      return this.fieldF;
   }

   public String getD() {
      return this.fieldI;
   }

   public String getE() {
      return this.fieldA;
   }

   public String getF() {
      return this.fieldC;
   }

   public String getG() {
      return this.fieldB;
   }

   public String getH() {
      return this.fieldD;
   }

   public String getI() {
      return this.fieldH;
   }

   /**
    * Each setter writes the field of its own letter, so setE's value is read back through getA and
    * setA's through getE.
    */
   public void setE(String valueE) {
      this.fieldE = valueE;
   }

   public void setG(String valueG) {
      this.fieldG = valueG;
   }

   public void setF(String valueF) {
      this.fieldF = valueF;
   }

   public void setI(String valueI) {
      this.fieldI = valueI;
   }

   public void setA(String valueA) {
      this.fieldA = valueA;
   }

   public void setC(String valueC) {
      this.fieldC = valueC;
   }

   public void setB(String valueB) {
      this.fieldB = valueB;
   }

   public void setD(String valueD) {
      this.fieldD = valueD;
   }

   public void setH(String valueH) {
      this.fieldH = valueH;
   }

   /**
    * Session of a decision message: who sends it, who receives it and what it asks.
    */
   public String messageName;
   public String sender;
   public String receiver;

   public String getSender() {
      return this.sender;
   }

   public void setSender(String sender) {
      this.sender = sender;
   }

   public String getReceiver() {
      return this.receiver;
   }

   public void setReceiver(String receiver) {
      this.receiver = receiver;
   }

   /**
    * messageName is written through this setter and read as a public field, since no getter exists
    * for it.
    */
   public void setMessageName(String messageName) {
      this.messageName = messageName;
   }
}
