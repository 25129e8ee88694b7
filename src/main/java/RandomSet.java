import java.util.Vector;

public class RandomSet {

  private Vector vRandoms;
  private int start;
  private int finish;

  public RandomSet(int finish){
    this.start = start;
    this.finish = finish;
    try {
      setRandoms();
    }
    catch(Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Fills vRandoms with every value from 0 to finish - 1 once, in random order.
   */
  private void setRandoms() throws Exception{
    int count = 0;
    vRandoms = new Vector(finish);
    // collect distinct random numbers until all are drawn, none for an empty range
    while(count < finish){
      Integer newNumber = new Integer((int)(Math.random()*finish));
      if(!vRandoms.contains(newNumber)) {
        vRandoms.addElement(newNumber);
        count++;
      }
    }
  }

  Vector getRandoms(){
    return vRandoms;
  }

}
