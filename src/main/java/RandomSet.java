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
   * Fills vRandoms with distinct values from 0 to finish - 1. It stops after 1000 draws, so it may
   * hold fewer than finish values.
   */
  private void setRandoms() throws Exception{
    int randomNo = 0;
    int count = 0;
    vRandoms = new Vector(finish);
    long start = System.currentTimeMillis();
    // collect distinct random numbers, giving up after 1000 draws
    do{
      Integer newNumber = new Integer((int)(Math.random()*finish));
      randomNo++;
      if(!vRandoms.contains(newNumber)) {
        vRandoms.addElement(newNumber);
        count++;
      }
    } while(randomNo < 1000 && count < finish);

    long milliseconds = System.currentTimeMillis() - start;
  }

  Vector getRandoms(){
    return vRandoms;
  }

}
