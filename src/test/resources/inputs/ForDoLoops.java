// A for loop with an update and a continue, a labeled for left by break label, and a do loop,
// read by aprove.Main with the start term sum(n, k).
class ForDoLoops {
    static int sum(int n, int k) {
        int s = 0;
        for (int i = 0; i < n; i++) {
            if (i % 3 == 0)
                continue;
            s = s + i;
        }
        outer:
        for (int a = 0; a < n; a = a + 2) {
            for (int b = a; b < n; b++) {
                if (a * b > k)
                    break outer;
                s++;
            }
        }
        int x = n;
        do {
            x = x - 2;
            s = s + x;
        } while (x > 0);
        return s;
    }
}
