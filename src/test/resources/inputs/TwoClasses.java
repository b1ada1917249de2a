/**
 * loop advances i through Step.next until it reaches n or LIMIT 3, whichever comes first.
 */
public class TwoClasses {
    static final int LIMIT = 3;

    static int loop(int n) {
        int i = 0;
        while (i < n && i < LIMIT) {
            i = Step.next(i);
        }
        return i;
    }
}

class Step {
    static int next(int i) {
        return i + 1;
    }
}
