CLS
PRINT "Pacfull2"
PRINT "press a key"
K$ = INPUT$(1)
